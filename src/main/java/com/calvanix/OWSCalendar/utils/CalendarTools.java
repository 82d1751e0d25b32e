/*
 * Formats dates as upper-case English month abbreviations with day and year, from a
 * java.util.Date, a Joda LocalDate or plain numbers, clamping out-of-range months to JAN or DEC
 * instead of failing. It also holds a shared "app current date" that defaults lazily to today and
 * can be overridden.
 */
package com.calvanix.OWSCalendar.utils;

import java.util.Date;

import org.joda.time.LocalDate;

public class CalendarTools {

    /**
     * Indexed by zero-based month; SEPT is the only four-letter entry.
     */
    public static String[] MONTH = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN",
            "JUL", "AUG", "SEPT", "OCT", "NOV", "DEC"};

    /**
     * 获取日期显示
     */
    public static String getTitleStr(Date date) {
        if(date == null) {
            return "..";
        }
        // Date.getYear counts from 1900 and getMonth is zero-based, so 5 March 2016 gives year
        // 2016, month 2 and "MAR.5 2016".
        int year = date.getYear() + 1900;
        int month = date.getMonth();
        int day = date.getDate();
        if(month < 0) {
            month = 0;
        }
        if(month > 11) {
            month = 11;
        }
        return MONTH[month] + "." + day + " " + year;
    }

    public static String getTitleStr(LocalDate date) {
        if(date == null) {
            return "..";
        }
        int year = date.getYear();
        int month = date.getMonthOfYear() - 1;
        int day = date.getDayOfMonth();
        if(month < 0) {
            month = 0;
        }
        if(month > 11) {
            month = 11;
        }
        return MONTH[month] + "." + day + " " + year;
    }

    /**
     * Takes a one-based month: 13 is clamped to 12 and prints "DEC.", while the day is printed
     * unchecked.
     */
    public static String getTitleStr(int year, int month, int day) {
        if(month < 1) {
            month = 1;
        }
        if(month > 12) {
            month = 12;
        }
        return MONTH[month - 1] + "." + day + " " + year;
    }

    public static String getMonthYear(LocalDate date) {
        if(date == null) {
            return "..";
        }
        int year = date.getYear();
        int month = date.getMonthOfYear();
        return getMonthYear(year, month);
    }

    public static String getMonthYear(int year, int month) {
        if(month < 1) {
            month = 1;
        }
        if(month > 12) {
            month = 12;
        }
        return MONTH[month - 1] + " " + year;
    }

    public static final int DEFAULT_MINYEAR = 2015;
    public static final int DEFAULT_MINMONTH = 2;
    public static final int DEFAULT_MINDAY = 18;
    public static final int DEFAULT_MAXYEAR = 2018;
    public static final int DEFAULT_MAXMONTH = 12;
    public static final int DEFAULT_MAXDAY = 31;

    private static LocalDate appCurrentDate;
    /**
     * Fills the cache with today on the first call, so later calls keep returning that day until a
     * setter replaces it.
     */
    public static LocalDate getAppCurrentDate() {
        if(appCurrentDate == null) {
            appCurrentDate = LocalDate.now();
        }
        return appCurrentDate;
    }

    public static void setAppCurrentDate(LocalDate appCurrentDate) {
        CalendarTools.appCurrentDate = appCurrentDate;
    }

    public static void setAppCurrentDate(int year, int month, int day) {
        CalendarTools.appCurrentDate = new LocalDate(year, month, day);
    }

    /**
     * Compares against the device's real date, not appCurrentDate: with today 2016-03-05,
     * (2016,3,5) is true and (2016,3,6) false.
     */
    public static boolean isEverDay(int year, int month, int day) {
        int currentYear = LocalDate.now().getYear();
        int currentMonth = LocalDate.now().getMonthOfYear();
        int currentDay = LocalDate.now().getDayOfMonth();
        if(year > currentYear) {
            return false;
        }
        if(year == currentYear && month > currentMonth) {
            return false;
        }
        if(year == currentYear && month == currentMonth && day > currentDay) {
            return false;
        }
        return true;
    }
}
