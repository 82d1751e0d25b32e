package com.engine.view.wheel;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.engine.view.wheel.adapters.WheelDayTextAdapter;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The date wheel's checks when a wheel comes to rest: nothing before 2015-02-18 (back to it, 忌留念) and
 * nothing after today (back to today, 宜期待). Year rows: 忌留念, 2015-2018, 宜期待.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerWheelTest {

    private Activity activity;
    private WheelView months, days, years;
    private int[] told;

    @Before
    public void wheel() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePickerWheel picker = new DatePickerWheel(activity);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(2);
        months = (WheelView) wheels.getChildAt(0);
        days = (WheelView) wheels.getChildAt(1);
        years = (WheelView) wheels.getChildAt(2);
        picker.setOnDataChangedListener((year, month, day) -> told = new int[] {year, month, day});
    }

    /** Turns the wheel to the row and lets it come to rest (and any correction with it). */
    private void turn(WheelView wheel, int row) {
        wheel.setCurrentItem(row, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The day wheel is made for the picker's month, which runs 1 to 12: February has 28 days, not March's 31. */
    @Test
    public void dayWheelHoldsTheDaysOfItsMonth() {
        assertEquals(28, new WheelDayTextAdapter(activity, days, 2026, 2, 0, 16).getItemsCount());
    }

    @Test
    public void datesBefore18Feb2015GoBackToIt() {
        turn(years, 1);
        turn(months, 0);
        assertEquals(1, months.getCurrentItem());
        assertEquals("忌留念", ShadowToast.getTextOfLatestToast());
        turn(days, 0);
        assertEquals(17, days.getCurrentItem());
        assertArrayEquals(new int[] {2015, 2, 18}, told);

        ShadowToast.reset();
        turn(years, 0);
        assertEquals(1, years.getCurrentItem());
        assertEquals("忌留念", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[] {2015, 2, 18}, told);
    }

    @Test
    public void datesAfterTodayGoBackToIt() {
        LocalDate today = LocalDate.now();
        turn(months, 11);
        turn(days, today.dayOfMonth().getMaximumValue() - 1);
        assertEquals(today.getMonthOfYear() - 1, months.getCurrentItem());
        assertEquals(today.getDayOfMonth() - 1, days.getCurrentItem());

        ShadowToast.reset();
        turn(years, 5);
        assertEquals("宜期待", ShadowToast.getTextOfLatestToast());
        // On to the last year row, as the wheel has none for this year.
        assertEquals(4, years.getCurrentItem());
        assertArrayEquals(new int[] {2018, today.getMonthOfYear(), today.getDayOfMonth()}, told);
    }
}
