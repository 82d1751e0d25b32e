/*
 * Exercises the home calendar screen with real touch streams and drawn frames under native
 * graphics. start() launches an activity and keeps its calendar and title views, while cell and
 * wheel reach into the view tree for a day cell or a date wheel. gesture builds a MotionEvent
 * sequence and frames advances the main looper 16 ms at a time, drawing the screen at each step so
 * that scrolls move on. freshGlide resets Glide and a cached screen-size singleton before each
 * test, so picture requests reach the server again and sizes follow this class's qualifiers. The
 * expectations depend on today's date, so some tests branch on Monday or Sunday.
 */
package com.calvanix.OWSCalendar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Picture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.StandIn;
import com.calvanix.OWSCalendar.activity.HomeActivity;
import com.calvanix.OWSCalendar.utils.CalendarTools;
import com.engine.tool.GlobalHelper;
import com.engine.view.CustomScrollView;
import com.engine.view.GlideImageView;
import com.engine.view.TitleView;
import com.engine.view.wheel.WheelView;
import com.engine.view.xmcalendar.CollapseCalendarView;
import com.engine.view.xmcalendar.manager.CalendarManager.State;
import com.engine.view.xmcalendar.manager.Week;
import com.miscwidgets.widget.Panel;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home calendar, the day's picture and the date panel, from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeCalendarTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * JUnit makes a new instance for each test, so today is read once per test and every
     * comparison in that test uses the same day.
     */
    private final LocalDate today = LocalDate.now();
    /**
     * Set by start(); the helpers below read these fields and assume start() has already run.
     */
    private Activity home;
    private CollapseCalendarView calendar;
    private TitleView title;

    /** Glide outlives a test with its caches: a fresh one, with an empty disk cache, fetches each picture anew. */
    @Before
    public void freshGlide() throws Exception {
        // tearDown is a private static method of Glide, so it is made accessible and invoked with
        // a null receiver.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Glide's clearDiskCache has to run off the main thread; join makes the test wait until
        // the cache is empty.
        Thread disk = new Thread(() -> Glide.get(RuntimeEnvironment.getApplication()).clearDiskCache());
        disk.start();
        disk.join();
        // The screen size is read once per process; this class runs on its own qualifiers.
        Field screen = GlobalHelper.MySystemParam.class.getDeclaredField("mInstance");
        screen.setAccessible(true);
        // Nulling the static instance makes the next read compute the screen size again.
        screen.set(null, null);
    }

    private void start(Intent launch) throws Exception {
        // The class comes from the intent's component, so a launcher intent starts whichever
        // activity it resolves to; asSubclass fails if that class is not an Activity.
        home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Runs the work posted during startup before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        calendar = home.findViewById(R.id.home_calendar);
        title = home.findViewById(R.id.home_title_view);
        // Toasts from startup are cleared so that the checks only see toasts caused by the test.
        ShadowToast.reset();
    }

    private void start() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    private String titleText() {
        return title.mCustTitleCenterItv.getText().toString();
    }

    private static String pictureUrl(LocalDate d) {
        // Built in the request-log form, "GET " followed by the URL, without the dxl_ prefix of
        // the share picture: month 3, day 5 gives 0305.jpg.
        return String.format("GET http://img.calendarapp.example/Public/uploads/Download/%d/%02d%02d.jpg",
                d.getYear(), d.getMonthOfYear(), d.getDayOfMonth());
    }

    /** The day's cell of the week row shown, or null when the date is not in it. */
    private ViewGroup cell(LocalDate date) {
        Week week = (Week) calendar.getManager().getUnits();
        // This is the offset from the first day of the shown week: a week starting on Monday and a
        // Wednesday give 2, and a date seven days later gives 7, which is out of range.
        int i = org.joda.time.Days.daysBetween(week.getFrom(), date).getDays();
        // Cells are the children of the first row of the weeks view, so offsets 0 to 6 map
        // directly to cells and anything outside that range returns null.
        return i < 0 || i > 6 ? null : (ViewGroup) ((ViewGroup) calendar.getWeeksView().getChildAt(0)).getChildAt(i);
    }

    /** Month, day and year wheels of the date panel. */
    private WheelView wheel(int i) {
        ViewGroup picker = home.findViewById(R.id.home_date_picker_wheel);
        // The wheels are the children of the picker's third child.
        return (WheelView) ((ViewGroup) picker.getChildAt(2)).getChildAt(i);
    }

    /** A gesture (drag) and then a second for what it sets going. */
    private void drag(View view, float dx, float dy) {
        gesture(view, dx, dy);
        frames(1000);
    }

    /** One finger from the view's centre, moved by (dx, dy) in steps, held still, then lifted. */
    private void gesture(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates are needed because the events go to the activity's
        // dispatchTouchEvent.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            // There are ten moves, 16 ms apart, each a tenth of the way: a dx of 300 moves the
            // finger 30 px at a time.
            touch(t, t + 16 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        // The last move comes at 700 ms at the finger's final point, so the lift at 710 ms follows
        // a stretch with no movement.
        touch(t, t + 700, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(t, t + 710, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Lets ms pass frame by frame, drawing the screen at each as the display would (scrolls advance as it draws). */
    private void frames(int ms) {
        View screen = home.getWindow().getDecorView();
        // For 1000 ms the loop runs 63 times (t = 0, 16 … 992), which is 1008 ms of looper time.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Picture frame = new Picture();
            // Drawing into a Picture runs the view draw pass without a surface, which is when the
            // scrolls advance.
            screen.draw(frame.beginRecording(screen.getWidth(), screen.getHeight()));
            frame.endRecording();
        }
    }

    private void touch(long down, long time, int action, float x, float y) {
        // A metaState of 0 means no modifier keys; the event is recycled back to the pool after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        home.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void startShowsTodaysWeekTitleAndPicture() throws Exception {
        // Going through the package's launch intent also checks that the launcher entry resolves
        // to HomeActivity.
        start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertTrue(home instanceof HomeActivity);
        // The title is the month name from CalendarTools.MONTH, a dot, the day of the month, a
        // space and then the year.
        assertEquals(CalendarTools.MONTH[today.getMonthOfYear() - 1] + "." + today.getDayOfMonth() + " "
                + today.getYear(), titleText());
        assertEquals(State.WEEK, calendar.getState());
        // The week state shows exactly one row.
        assertEquals(1, calendar.getWeeksView().getChildCount());
        ViewGroup header = calendar.findViewById(R.id.days);
        assertEquals("MON", ((TextView) header.getChildAt(0)).getText().toString());
        // In Joda day of week 1 is Monday, so this is the first day of today's week.
        LocalDate monday = today.withDayOfWeek(1);
        for (int i = 0; i < 7; i++) {
            ViewGroup day = cell(monday.plusDays(i));
            assertEquals(String.valueOf(monday.plusDays(i).getDayOfMonth()),
                    ((TextView) day.findViewById(R.id.tvDayView)).getText().toString());
            // Only today's cell is selected.
            assertEquals(monday.plusDays(i).equals(today), day.isSelected());
        }
        GlideImageView picture = home.findViewById(R.id.home_up_imgjpg);
        assertTrue(StandIn.waitFor(() -> picture.getCurrentView().getDrawable() != null));
        List<String> requests = standIn.server.getRequests();
        assertTrue(requests.toString(), requests.contains(pictureUrl(today)));
        // Both JSON lists are fetched at startup, and the fresh list feeds the lookup below.
        assertTrue(requests.contains("GET http://static.calendarapp.example/static/dxl_fresh.json"));
        assertTrue(requests.contains("GET http://static.calendarapp.example/static/danxiangli.json"));
        // A date with an entry in the fresh list that came in takes that entry's picture.
        calendar.updateCalendar(2025, 1, 1);
        // The URL comes from the entry with the highest verify for that date, the same rule that
        // DxlFreshManagerTest checks.
        assertTrue(StandIn.waitFor(() -> standIn.server.getRequests().contains(
                "GET http://img.calendarapp.example/Public/uploads/Download/2025/fresh3_0101.jpg")));
    }

    @Test
    public void tappedDayLeadsTitleWheelAndPicture() throws Exception {
        start();
        ViewGroup tomorrow = cell(today.plusDays(1));
        if (tomorrow != null) { // today's week has days to come unless today is Sunday
            tomorrow.performClick();
            // A tap on a future day gives this toast and leaves the selection where it was.
            assertEquals("宜期待", ShadowToast.getTextOfLatestToast());
            assertEquals(today, calendar.getSelectedDate());
        }
        LocalDate yesterday = today.minusDays(1);
        if (cell(yesterday) == null) { // Monday: yesterday is in the week before
            // A rightward drag pages the calendar back one week.
            drag(calendar, 300, 0);
        }
        cell(yesterday).performClick();
        assertEquals(CalendarTools.getTitleStr(yesterday), titleText());
        assertTrue(cell(yesterday).isSelected());
        // Wheel items are zero-based, so day 15 is item 14 and month 3 is item 2.
        assertEquals(yesterday.getDayOfMonth() - 1, wheel(1).getCurrentItem());
        assertEquals(yesterday.getMonthOfYear() - 1, wheel(0).getCurrentItem());
        assertTrue(StandIn.waitFor(() -> standIn.server.getRequests().contains(pictureUrl(yesterday))));
    }

    @Test
    public void swipePagesBackAndNextIsBlocked() throws Exception {
        start();
        LocalDate monday = today.withDayOfWeek(1);
        // The page back also moves the selection to the Monday of that week.
        drag(calendar, 300, 0);
        assertEquals(monday.minusWeeks(1), ((Week) calendar.getManager().getUnits()).getFrom());
        assertEquals(monday.minusWeeks(1), calendar.getSelectedDate());
        assertEquals(CalendarTools.getTitleStr(monday.minusWeeks(1)), titleText());
        // A finished page leaves no animation attached.
        assertNull(calendar.getChildAt(0).getAnimation());
        // This is a gesture without frames, so the blocked page's TranslateAnimation is still
        // attached when it is checked.
        gesture(calendar, -300, 0);
        assertEquals("宜期待", ShadowToast.getTextOfLatestToast());
        assertTrue(calendar.getChildAt(0).getAnimation() instanceof TranslateAnimation);
        // The week shown does not change.
        assertEquals(monday.minusWeeks(1), ((Week) calendar.getManager().getUnits()).getFrom());
    }

    @Test
    public void dragTurnsWeekIntoMonthAndBack() throws Exception {
        start();
        List<String> heard = new ArrayList<>();
        CollapseCalendarView.OnModeListener app = calendar.getModeListener();
        // The app's own listener is wrapped, so every call is recorded and still passed on.
        calendar.setOnModeListener(new CollapseCalendarView.OnModeListener() {
            public void Month2Week() { heard.add("Month2Week"); app.Month2Week(); }
            public void Week2Month() { heard.add("Week2Month"); app.Week2Month(); }
        });
        // A downward drag of 600 px expands the week into the month.
        drag(calendar, 0, 600);
        assertEquals(State.MONTH, calendar.getState());
        int rows = calendar.getWeeksView().getChildCount();
        assertTrue(rows >= 4);
        // The weeks view's height equals rows times the row height only once the expansion has
        // finished.
        assertEquals(rows * calendar.getWeeksView().getChildAt(0).getHeight(), calendar.getWeeksView().getHeight());
        drag(calendar, 0, -600);
        assertEquals(State.WEEK, calendar.getState());
        assertEquals(1, calendar.getWeeksView().getChildCount());
        // Exactly one call each, in this order.
        assertEquals(List.of("Week2Month", "Month2Week"), heard);
        assertEquals(today, calendar.getSelectedDate());
    }

    @Test
    public void pictureSwipesChangeTheDayAndTapsScrollToTheShareBar() throws Exception {
        start();
        View picture = home.findViewById(R.id.home_topimg_rl);
        // A leftward swipe on the picture goes back one day.
        drag(picture, -300, 0);
        assertEquals(today.minusDays(1), calendar.getSelectedDate());
        assertEquals(CalendarTools.getTitleStr(today.minusDays(1)), titleText());
        drag(picture, 300, 0);
        assertEquals(today, CalendarTools.getAppCurrentDate());
        assertEquals(CalendarTools.getTitleStr(today), titleText());

        CustomScrollView body = home.findViewById(R.id.home_body_sv);
        View share = home.findViewById(R.id.share_ll);
        // A drag of zero distance acts as a tap on the picture.
        drag(picture, 0, 0);
        assertTrue(body.getScrollY() > 0);
        // The share bar's bottom, shifted by its parent's top into content coordinates and then
        // less the scroll, fits inside the viewport, so the whole bar is visible.
        assertTrue(share.getBottom() + ((View) share.getParent()).getTop() - body.getScrollY() <= body.getHeight());
        // A second tap scrolls back to the top.
        drag(picture, 0, 0);
        assertEquals(0, body.getScrollY());
    }

    @Test
    public void todayReturnsClosesThePanelAndScrollsUp() throws Exception {
        start();
        // Moves off today and scrolls down, so that Today has something to undo.
        drag(home.findViewById(R.id.home_topimg_rl), -300, 0);
        drag(home.findViewById(R.id.home_topimg_rl), 0, 0);
        CustomScrollView body = home.findViewById(R.id.home_body_sv);
        assertTrue(body.getScrollY() > 0);
        Panel panel = home.findViewById(R.id.home_calendar_panel);
        panel.setOpen(true, false); // as a drag in month mode leaves it
        // While the panel is open the calendar is hidden.
        assertEquals(View.GONE, calendar.getVisibility());

        // The left title item is Today.
        title.mCustTitleLeftItv.performClick();
        frames(1000);
        assertEquals(today, calendar.getSelectedDate());
        assertEquals(CalendarTools.getTitleStr(today), titleText());
        assertFalse(panel.isOpen());
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, calendar.getVisibility());
        assertEquals(0, body.getScrollY());

        // 2017 from the year wheel (rows 忌留念, 2015-2018, 宜期待) and another day applied, then Today: the title is
        // today's.
        panel.setOpen(true, false);
        wheel(2).setCurrentItem(3, false);
        // Item 0 is day 1, unless today is the 1st, in which case item 1 (day 2) is picked, so the
        // applied date always differs from today.
        wheel(1).setCurrentItem(today.getDayOfMonth() == 1 ? 1 : 0, false);
        // The drop button applies the date set on the wheels.
        title.mCustTitleRightItvDrop.performClick();
        frames(1000);
        assertEquals(2017, calendar.getSelectedDate().getYear());
        title.mCustTitleLeftItv.performClick();
        frames(1000);
        assertEquals(CalendarTools.getTitleStr(today), titleText());
    }

    @Test
    public void monthDragOpensTheDatePanelWhoseWheelDateIsApplied() throws Exception {
        start();
        // The first drag expands the week into the month; a second drag in the month state opens
        // the date panel.
        drag(calendar, 0, 600);
        drag(calendar, 0, 600);
        Panel panel = home.findViewById(R.id.home_calendar_panel);
        assertTrue(panel.isOpen());
        assertEquals(View.GONE, calendar.getVisibility());
        // The drop button is only shown while the panel is open.
        assertEquals(View.VISIBLE, title.mCustTitleRightItvDrop.getVisibility());

        // Two rows up on the year wheel, from its first row (this year has none), past 2015 to 2016:
        // today's month and day (29 Feb became the 28th on the way).
        WheelView years = wheel(2);
        // Dragging up by two row heights moves the year wheel two rows.
        drag(years, 0, -2 * years.getChildAt(0).getHeight());
        // The day is clamped to that month's length in 2015, so today's 29th of February gives the
        // 28th.
        LocalDate chosen = new LocalDate(2016, today.getMonthOfYear(), Math.min(today.getDayOfMonth(),
                new LocalDate(2015, today.getMonthOfYear(), 1).dayOfMonth().getMaximumValue()));
        assertEquals(CalendarTools.getTitleStr(chosen), titleText());

        title.mCustTitleRightItvDrop.performClick();
        frames(1000);
        assertEquals(chosen, calendar.getSelectedDate());
        // The month state is kept after the date is applied.
        assertEquals(State.MONTH, calendar.getState());
        assertEquals(CalendarTools.getTitleStr(chosen), titleText());
        assertFalse(panel.isOpen());
        assertEquals(View.VISIBLE, calendar.getVisibility());
        assertEquals(View.GONE, title.mCustTitleRightItvDrop.getVisibility());
    }
}

