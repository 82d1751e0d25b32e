/*
 * Inflates the home layout's CollapseCalendarView and gives it a CalendarManager whose range runs
 * from year 100 to a century after today. The test then drives it by prev, next, updateCalendar
 * and taps on day cells. The range passed in is far wider than the limits under test, so those
 * limits come from somewhere other than that range. There is no page before the week of 2015-02-18
 * and none after the week of 2018-12-31. No selected day may fall before 2015-02-18 or after
 * today. Each refusal shows a toast, keeps the shown unit and starts a TranslateAnimation on the
 * first child. limitPreDate and limitNextDate report whether paging back or on is still allowed.
 */
package com.engine.view.xmcalendar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.calvanix.OWSCalendar.R;
import com.engine.view.xmcalendar.manager.CalendarManager;
import com.engine.view.xmcalendar.manager.CalendarManager.State;
import com.engine.view.xmcalendar.manager.Month;
import com.engine.view.xmcalendar.manager.Week;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The calendar's limits: nothing before 2015-02-18 (忌留念) or after today (宜期待), paging only up to
 * 2018-12-31, each refusal shaking the calendar; and the day correction of updateCalendar(year, month, day).
 */
@RunWith(RobolectricTestRunner.class)
public class CollapseCalendarViewTest {

    /**
     * Read once per test so the range and the date arguments agree even if the clock passes
     * midnight mid-test.
     */
    private final LocalDate today = LocalDate.now();
    private CollapseCalendarView view;

    /** The home layout's calendar, showing the week or month of the day, with the home screen's range. */
    private void show(LocalDate day, State state) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View home = LayoutInflater.from(activity).inflate(R.layout.fragment_home_xmcalendar, null);
        view = home.findViewById(R.id.home_calendar);
        view.init(new CalendarManager(day, state, today.withYear(100), today.plusYears(100)));
        // Drops any toast shown while setting up, so each check sees only the toast of its own
        // step.
        ShadowToast.reset();
    }

    private LocalDate shownFrom() {
        // getUnits gives a Week in week state and a Month in month state; in both cases the first
        // day shown is compared.
        Object unit = view.getManager().getUnits();
        return unit instanceof Week ? ((Week) unit).getFrom() : ((Month) unit).getFrom();
    }

    /**
     * Taps a cell in the first row; with weeks starting Monday, column 1 of 16-22 Feb 2015 is the
     * 17th and column 0 of 2-8 May 2016 is the 2nd.
     */
    private void tapDay(int column) {
        ((ViewGroup) view.getWeeksView().getChildAt(0)).getChildAt(column).performClick();
    }

    private void assertRefused(String toast, LocalDate from) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(from, shownFrom());
        assertTrue(view.getChildAt(0).getAnimation() instanceof TranslateAnimation);
    }

    @Test
    public void pagingBackStopsAtTheWeekOf18Feb2015() {
        show(new LocalDate(2015, 2, 25), State.WEEK);
        assertTrue(view.limitPreDate());
        view.prev(); // to 16-22 Feb: its Monday is too early, so the 18th is chosen
        assertEquals(new LocalDate(2015, 2, 16), shownFrom());
        assertEquals(new LocalDate(2015, 2, 18), view.getSelectedDate());
        // Once it is on the first allowed week, paging back must be disallowed.
        assertFalse(view.limitPreDate());
        view.prev();
        assertRefused("忌留念", new LocalDate(2015, 2, 16));

        // In month state the limit goes by month: from March 2015 paging back to February is still
        // allowed, but from February 2015 it is not.
        show(new LocalDate(2015, 3, 1), State.MONTH);
        assertTrue(view.limitPreDate());
        show(new LocalDate(2015, 2, 28), State.MONTH);
        assertFalse(view.limitPreDate());
    }

    @Test
    public void pagingOnStopsAtTheWeekOf31Dec2018() {
        show(new LocalDate(2018, 12, 26), State.WEEK);
        assertTrue(view.limitNextDate());
        view.next(); // to 31 Dec - 6 Jan, its Monday chosen
        assertEquals(new LocalDate(2018, 12, 31), shownFrom());
        // 31 Dec 2018 is a Monday, so the selection lands on the first day of the new week.
        assertEquals(new LocalDate(2018, 12, 31), view.getSelectedDate());
        assertFalse(view.limitNextDate());
        view.next();
        assertRefused("宜期待", new LocalDate(2018, 12, 31));

        // From November 2018 paging on to December is allowed; from December 2018 it is not.
        show(new LocalDate(2018, 11, 30), State.MONTH);
        assertTrue(view.limitNextDate());
        show(new LocalDate(2018, 12, 1), State.MONTH);
        assertFalse(view.limitNextDate());
    }

    @Test
    public void daysToComeAndDaysBefore18Feb2015AreRefused() {
        LocalDate later = today.plusWeeks(1);
        // A day a week ahead is selected first, and the refused update below must leave it
        // selected.
        show(later, State.WEEK);
        view.updateCalendar(today.plusDays(1).getYear(), today.plusDays(1).getMonthOfYear(),
                today.plusDays(1).getDayOfMonth());
        assertEquals("宜期待", ShadowToast.getTextOfLatestToast());
        assertEquals(later, view.getSelectedDate());

        show(new LocalDate(2015, 2, 18), State.WEEK);
        tapDay(1); // the 17th
        assertEquals("忌留念", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The same day given by updateCalendar is refused with the same toast, and the 18th stays
        // selected.
        view.updateCalendar(2015, 2, 17);
        assertEquals("忌留念", ShadowToast.getTextOfLatestToast());
        assertEquals(new LocalDate(2015, 2, 18), view.getSelectedDate());
        // Moving away and back shows that 2015-02-18 itself, the limit day, is accepted.
        view.updateCalendar(2016, 5, 9);
        view.updateCalendar(2015, 2, 18);
        assertEquals(new LocalDate(2015, 2, 18), view.getSelectedDate());
    }

    @Test
    public void aCellShowingADisabledDayAfterPagingTakesNoTap() {
        show(new LocalDate(2016, 5, 11), State.WEEK);
        // Re-initialised with a range from 2016-05-04 to today, so the days before the 4th are out
        // of range.
        view.init(new CalendarManager(new LocalDate(2016, 5, 11), State.WEEK, new LocalDate(2016, 5, 4), today));
        view.prev(); // 2-8 May: the 2nd and 3rd lie before the range
        tapDay(0); // the 2nd, whose cell showed the 9th a page ago
        // The tap must change nothing, so the selection stays on the 11th.
        assertEquals(new LocalDate(2016, 5, 11), view.getSelectedDate());
    }

    @Test
    public void updateCalendarCorrectsDayZeroAndDaysPastTheMonthsEnd() {
        show(new LocalDate(2016, 6, 1), State.WEEK);
        // Day 0 becomes the last day of the month before: March 0 of leap year 2016 is 29
        // February, and January 0 crosses to 2015-12-31.
        view.updateCalendar(2016, 3, 0);
        assertEquals(new LocalDate(2016, 2, 29), view.getSelectedDate());
        view.updateCalendar(2016, 1, 0);
        assertEquals(new LocalDate(2015, 12, 31), view.getSelectedDate());
        // A day past the month's end becomes the 1st of the next month: 30 Feb 2016 gives 1 March,
        // and 32 Dec 2016 gives 1 Jan 2017.
        view.updateCalendar(2016, 2, 30);
        assertEquals(new LocalDate(2016, 3, 1), view.getSelectedDate());
        view.updateCalendar(2016, 12, 32);
        assertEquals(new LocalDate(2017, 1, 1), view.getSelectedDate());
        view.updateCalendar(2016, 1, 40); // one step only: the 1st of the next month
        assertEquals(new LocalDate(2016, 2, 1), view.getSelectedDate());
    }
}
