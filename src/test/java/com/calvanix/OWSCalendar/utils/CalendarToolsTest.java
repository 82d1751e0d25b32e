/*
 * Exercises CalendarTools' title formatting from a Joda LocalDate, a java.util.Date, or year,
 * month and day ints; null input yields "..", and months out of range are clamped rather than
 * wrapped.
 */
package com.calvanix.OWSCalendar.utils;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;

/** The home title's formats: "MAR.5 2016" for a day, "MAR 2016" for a month; months outside 1-12 held to JAN / DEC. */
public class CalendarToolsTest {

    @Test
    public void titlesOfADayAndOfAMonth() {
        assertEquals("MAR.5 2016", CalendarTools.getTitleStr(new LocalDate(2016, 3, 5)));
        // The deprecated Date constructor takes years since 1900 and a zero-based month, so 117
        // and 8 give the ninth month of 2017, written SEPT rather than SEP.
        assertEquals("SEPT.30 2017", CalendarTools.getTitleStr(new Date(117, 8, 30)));
        assertEquals("DEC.31 2018", CalendarTools.getTitleStr(2018, 12, 31));
        assertEquals("..", CalendarTools.getTitleStr((LocalDate) null));
        assertEquals("..", CalendarTools.getTitleStr((Date) null));
        assertEquals("JAN.7 2016", CalendarTools.getTitleStr(2016, 0, 7));
        assertEquals("DEC.7 2016", CalendarTools.getTitleStr(2016, 13, 7));

        assertEquals("FEB 2015", CalendarTools.getMonthYear(new LocalDate(2015, 2, 18)));
        assertEquals("JAN 2016", CalendarTools.getMonthYear(2016, -1));
        assertEquals("DEC 2016", CalendarTools.getMonthYear(2016, 12));
        assertEquals("..", CalendarTools.getMonthYear(null));
    }
}
