/*
 * A three-wheel date picker, laid out left to right as month, day and year over an inflated
 * background and a small dot, that starts at today's date. Each wheel's change listener stores its
 * value in currentYear, currentMonth or currentDay, passes year and month to the day adapter's
 * notifyData when those move, and reports all three to OnDataChangedListener. When a wheel
 * finishes selecting, checkYear, checkMonth and checkDay pull the date back between CalendarTools'
 * minimum date and today and show a toast. While one wheel is touched, the other two stop
 * responding to touch.
 */
package com.engine.view.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.engine.tool.GlobalHelper;
import com.engine.view.wheel.adapters.WheelDayTextAdapter;
import com.engine.view.wheel.adapters.WheelMonthTextAdapter;
import com.engine.view.wheel.adapters.WheelYearTextAdapter;
import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.listener.IsOnTouchListener;
import com.calvanix.OWSCalendar.utils.CalendarTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;

public class DatePickerWheel extends RelativeLayout {

    private Context mContext;

    /**
     * Field initializers run after the RelativeLayout constructor returns, so getContext() is
     * already set here; this color and TEXTSIZE go to all three adapters.
     */
    private final int unSelectedTextColor = getContext().getResources().getColor(R.color.date_unselected);
    private final int TEXTSIZE = 16;

    /**
     * These are the same values as ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so they
     * can be used directly as layout sizes.
     */
    private final int MATCH_PARENT = -1;
    private final int WRAP_PARENT = -2;
    /**
     * Read in initArray from the width and height integer attributes, falling back to
     * MATCH_PARENT; they size the wheel container and give each wheel its height.
     */
    private int layoutWidth = 0;
    private int layoutHeight = 0;

    /**
     * Today's date is captured once per instance, and thisMonth adds 1 because Calendar.MONTH
     * counts from 0, giving 1 to 12, the scale LocalDate.getMonthOfYear uses in the checks. The
     * checks themselves call LocalDate.now() each time.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private int thisYear = mCalendar.get(Calendar.YEAR);
    private int thisMonth = mCalendar.get(Calendar.MONTH) + 1;
    private int thisDay = mCalendar.get(Calendar.DATE);
    /**
     * These mirror the three wheels: initView sets them to today, each wheel's change listener
     * updates its own, and the range checks and the data listener read them.
     */
    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;

    private WheelDayTextAdapter wheelDayTextAdapter;
    private WheelMonthTextAdapter wheelMonthTextAdapter;
    private WheelYearTextAdapter wheelYearTextAdapter;

    private WheelView dayWheel, monthWheel, yearWheel;

    private TypedArray mArray;

    private LinearLayout mBaseContainer;

    private OnDataChangedListener dataChangedListener;

    /**
     * While false, onTouchEvent ignores events; setShouldResTouchListener sets it together with
     * each wheel's own flag.
     */
    private boolean shouldResTouchListener = true;
    /**
     * Filled at the end of drawWheel in day, month, year order, so that setShouldResTouchListener
     * reaches all three wheels.
     */
    private List<WheelView> wheelViewLists = new ArrayList<WheelView>();

    public DatePickerWheel(Context context) {
        this(context, null);
    }

    public DatePickerWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // initArray must run first, because drawPoint and drawWheel build their layout params from
        // layoutWidth and layoutHeight.
        initArray(attrs);
        initView();
    }

    private void initArray(AttributeSet attrs) {
        mArray = mContext.obtainStyledAttributes(attrs, R.styleable.DatePickerWheel);
        // getInteger returns MATCH_PARENT when the attribute is absent, and recycle comes only
        // after both reads because the TypedArray may not be read once recycled.
        layoutWidth = mArray.getInteger(R.styleable.DatePickerWheel_width, MATCH_PARENT);
        layoutHeight = mArray.getInteger(R.styleable.DatePickerWheel_height, MATCH_PARENT);
        mArray.recycle();
    }

    private void initView() {
        currentYear = thisYear;
        currentMonth = thisMonth;
        currentDay = thisDay;
        drawSelectorYMDHorizontal();
    }

    /**
     * draw Wheel
     */
    private void drawSelectorYMDHorizontal() {
        // After old children are cleared, new ones are added in drawing order, so the background
        // lines sit at the bottom, then the dot, and the wheel container on top.
        removeAllViews();

        // draw fiv line
        drawFivLine();

        // draw pointView
        drawPoint();

        // draw kindle wheel
        drawWheel();
    }

    private void drawFivLine() {
        // Passing this as root attaches the inflated background layout directly as a child of this
        // view.
        View.inflate(mContext, R.layout.layout_dateselector_bg, this);
    }

    private void drawPoint() {
        View point = new View(mContext);
        // The size given here is overwritten on the next two lines, so the dot is always 6dp
        // square, pinned 15dp in from the left edge and centered vertically.
        LayoutParams pointParams = new LayoutParams(layoutWidth, layoutHeight);
        pointParams.width = GlobalHelper.dp2px(mContext, 6);
        pointParams.height = GlobalHelper.dp2px(mContext, 6);
        pointParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        pointParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        pointParams.setMargins(GlobalHelper.dp2px(mContext, 15), 0, 0, 0);
        point.setLayoutParams(pointParams);
        GlobalHelper.setBackground(mContext, R.drawable.selector_point, point);
        addView(point);
    }

    private void drawWheel() {
        // draw base wheel
        mBaseContainer = new LinearLayout(mContext);
        LinearLayout.LayoutParams mBaseParams = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        mBaseContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBaseContainer.setLayoutParams(mBaseParams);
        addView(mBaseContainer);

        // draw month wheel
        monthWheel = new WheelView(mContext);
        // Width 0 with weight 1 on each wheel splits the container width into three equal columns.
        LinearLayout.LayoutParams mMonthParams = new LinearLayout.LayoutParams(0, layoutHeight, 1);
        monthWheel.setLayoutParams(mMonthParams);
        mBaseContainer.addView(monthWheel);
        wheelMonthTextAdapter = new WheelMonthTextAdapter(mContext, monthWheel, unSelectedTextColor, TEXTSIZE);
        monthWheel.setViewAdapter(wheelMonthTextAdapter);

        // draw day wheel
        dayWheel = new WheelView(mContext);
        LinearLayout.LayoutParams mDayParams = new LinearLayout.LayoutParams(0, layoutHeight, 1);
        dayWheel.setLayoutParams(mDayParams);
        mBaseContainer.addView(dayWheel);
        // The day adapter starts with the current year and month, and the month and year change
        // listeners later pass it a new pair through notifyData.
        wheelDayTextAdapter = new WheelDayTextAdapter(mContext, dayWheel, currentYear, currentMonth, unSelectedTextColor, TEXTSIZE);
        dayWheel.setViewAdapter(wheelDayTextAdapter);

        // draw year wheel
        yearWheel = new WheelView(mContext);
        LinearLayout.LayoutParams mYearParams = new LinearLayout.LayoutParams(0, layoutHeight, 1);
        yearWheel.setLayoutParams(mYearParams);
        mBaseContainer.addView(yearWheel);
        wheelYearTextAdapter = new WheelYearTextAdapter(mContext, yearWheel, currentYear, unSelectedTextColor, TEXTSIZE);
        yearWheel.setViewAdapter(wheelYearTextAdapter);

        // Listeners are attached before the initial select, and the wheels are listed for touch
        // gating only after it.
        setMonthListener();
        setDayListener();
        setYearListener();

        select(currentYear, currentMonth, currentDay);

        //mark wheelView
        wheelViewLists.add(dayWheel);
        wheelViewLists.add(monthWheel);
        wheelViewLists.add(yearWheel);
    }

    /**
     * Moves the year, month and day adapters in that order, passing false, whereas setCurYear and
     * the range checks pass true; an adapter that is null is skipped.
     */
    public void select(int year, int month, int day) {
        if (wheelYearTextAdapter != null) {
            wheelYearTextAdapter.selectYear(year, false);
        }
        if (wheelMonthTextAdapter != null) {
            wheelMonthTextAdapter.selectMonth(month, false);
        }
        if (wheelDayTextAdapter != null) {
            wheelDayTextAdapter.selectDay(day, false);
        }
    }

    private void setMonthListener() {
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The adapter's value, not the wheel index, becomes currentMonth, and the report
                // carries currentDay as it was last stored.
                currentMonth = wheelMonthTextAdapter.getCurrentValue();
                wheelDayTextAdapter.notifyData(currentYear, currentMonth);
                if (dataChangedListener != null) {
                    dataChangedListener.changed(currentYear, currentMonth, currentDay);
                }
                // Reaching the first or last item stops the scroll, so the wheel halts at either
                // end; the year wheel's listener has no such stop.
                if (wheel.getCurrentItem() == wheelMonthTextAdapter.getItemsCount() - 1 || wheel.getCurrentItem() == 0) {
                    wheel.stopScrolling();
                }
            }
        });
        monthWheel.setOnWheelSelectFinishListener(new OnWheelSelectFinishListener() {
            @Override
            public void selected(WheelView wheel, int currentValue) {

                // The month is checked before the day, because a clamped month can leave the day
                // outside the allowed range.
                checkMonth();
                checkDay();
            }
        });
        // bol is true while this wheel is touched: the other two wheels stop responding until it
        // turns false, so only one wheel scrolls at a time.
        monthWheel.setIsOnTouchListener(new IsOnTouchListener() {
            @Override
            public void isTouch(boolean bol) {
                yearWheel.setShouldResTouchListener(!bol);
                dayWheel.setShouldResTouchListener(!bol);
            }
        });
    }

    private void setDayListener() {
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only the day changes here, so the report carries the stored year and month.
                currentDay = wheelDayTextAdapter.getCurrentValue();
                if (dataChangedListener != null) {
                    dataChangedListener.changed(currentYear, currentMonth, currentDay);
                }
                if (wheel.getCurrentItem() == wheelDayTextAdapter.getItemsCount() - 1 || wheel.getCurrentItem() == 0) {
                    wheel.stopScrolling();
                }
            }
        });

        dayWheel.setOnWheelSelectFinishListener(new OnWheelSelectFinishListener() {
            @Override
            public void selected(WheelView wheel, int currentValue) {
                checkDay();
            }
        });

        dayWheel.setIsOnTouchListener(new IsOnTouchListener() {
            @Override
            public void isTouch(boolean bol) {
                yearWheel.setShouldResTouchListener(!bol);
                monthWheel.setShouldResTouchListener(!bol);
            }
        });
    }

    private void setYearListener() {
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                currentYear = wheelYearTextAdapter.getCurrentValue();
                wheelDayTextAdapter.notifyData(currentYear, currentMonth);
                if (dataChangedListener != null) {
                    dataChangedListener.changed(currentYear, currentMonth, currentDay);
                }
            }
        });

        yearWheel.setOnWheelSelectFinishListener(new OnWheelSelectFinishListener() {
            @Override
            public void selected(WheelView wheel, int currentValue) {
                // The checks run from year to day because each later check's condition includes
                // the year and month that an earlier check may have just reset.
                checkYear();
                checkMonth();
                checkDay();
            }
        });

        yearWheel.setIsOnTouchListener(new IsOnTouchListener() {
            @Override
            public void isTouch(boolean bol) {
                dayWheel.setShouldResTouchListener(!bol);
                monthWheel.setShouldResTouchListener(!bol);
            }
        });
    }

    /**
     * set wheelView touch listener is enable
     * @param flag flag
     */
    public void setShouldResTouchListener(boolean flag) {
        // Sets this view's own flag and the flag of each listed wheel.
        this.shouldResTouchListener = flag;
        for (int i = 0; i < wheelViewLists.size(); i++) {
            WheelView wheelView = wheelViewLists.get(i);
            if (wheelView != null) {
                wheelView.setShouldResTouchListener(flag);

            }
        }
    }

    public void checkYear() {

        // The valid range runs from the earliest year to the current year. YEAR_NEW is treated like a
        // year after today and YEAR_OLD like a year before the earliest. A current year past the
        // wheel's last row, 2018, goes to that row.
        if (currentYear > LocalDate.now().getYear() || currentYear == WheelYearTextAdapter.YEAR_NEW) {
            // The target is today's year capped at DEFAULT_MAXYEAR, and returning here skips the
            // lower-bound check.
            wheelYearTextAdapter.selectYear(Math.min(LocalDate.now().getYear(), CalendarTools.DEFAULT_MAXYEAR), true);
            tipForward();
            return;
        }

        // Any year before DEFAULT_MINYEAR, or YEAR_OLD, moves to DEFAULT_MINYEAR and shows the
        // remember tip.
        if (currentYear < CalendarTools.DEFAULT_MINYEAR || currentYear == WheelYearTextAdapter.YEAR_OLD) {
            wheelYearTextAdapter.selectYear(CalendarTools.DEFAULT_MINYEAR, true);
            tipRemember();
        }
    }

    public void checkMonth() {
        // Only in the current year, or YEAR_NEW, is a month after this month clamped back to this month.
        // For example, in May, picking July clamps to May.
        if ((currentYear >= LocalDate.now().getYear() || currentYear == WheelYearTextAdapter.YEAR_NEW) && currentMonth > LocalDate.now().getMonthOfYear()) {
            // Returning here skips the lower-bound rule below.
            wheelMonthTextAdapter.selectMonth(LocalDate.now().getMonthOfYear(), true);
            tipForward();
            return;
        }

        // The earliest selectable month is February 2015, so January 2015 (or any month in
        // YEAR_OLD) becomes February.
        if ((currentYear <= CalendarTools.DEFAULT_MINYEAR || currentYear == WheelYearTextAdapter.YEAR_OLD) && currentMonth < CalendarTools.DEFAULT_MINMONTH) {
            wheelMonthTextAdapter.selectMonth(CalendarTools.DEFAULT_MINMONTH, true);
            tipRemember();
        }
    }

    /**
     * check the selected day lies between the earliest date and today
     */
    public void checkDay() {

        // Upper bound: in this year or later and in this month or later, a day after today's day
        // of month becomes today's. For example, on the 10th, picking the 15th gives the 10th.
        // Because the month test is >=, a later month in this year with such a day is also cut to
        // today's day.
        if (
                ((currentYear >= LocalDate.now().getYear() || currentYear == WheelYearTextAdapter.YEAR_NEW) && currentMonth >= LocalDate.now().getMonthOfYear()) &&
                        (currentDay > LocalDate.now().getDayOfMonth())

        ) {
            wheelDayTextAdapter.selectDay(LocalDate.now().getDayOfMonth(), true);
            tipForward();
            return;
        }

        // Lower bound: when the year is DEFAULT_MINYEAR or earlier (or YEAR_OLD) and the month is
        // DEFAULT_MINMONTH or earlier, a day before DEFAULT_MINDAY is raised to it; all three
        // conditions must hold.
        if ((currentYear <= CalendarTools.DEFAULT_MINYEAR || currentYear == WheelYearTextAdapter.YEAR_OLD) && (currentMonth <= CalendarTools.DEFAULT_MINMONTH) && (currentDay < CalendarTools.DEFAULT_MINDAY)) {
            wheelDayTextAdapter.selectDay(CalendarTools.DEFAULT_MINDAY, true);
            tipRemember();
        }
    }

    /**
     * Unlike select, these setters pass true, the flag the range checks use when they move a
     * wheel, and each does nothing while its adapter is null.
     */
    public void setCurYear(int year) {
        if (wheelYearTextAdapter != null) {
            wheelYearTextAdapter.selectYear(year, true);
        }
    }

    public void setCurMonth(int month) {
        if (wheelMonthTextAdapter != null) {
            wheelMonthTextAdapter.selectMonth(month, true);
        }
    }

    public void setCurDay(int day) {
        if (wheelDayTextAdapter != null) {
            wheelDayTextAdapter.selectDay(day, true);
        }
    }

    /**
     * Shown after a value later than today has been pulled back; tipRemember is shown after a
     * value earlier than the minimum date has been raised.
     */
    public void tipForward() {
        GlobalHelper.toast(mContext, "宜期待");
    }

    public void tipRemember() {
        GlobalHelper.toast(mContext, "忌留念");
    }

    /**
     * Called on every wheel change with the stored year, month and day, with the month on the 1 to
     * 12 scale used by the checks.
     */
    public interface OnDataChangedListener {
        void changed(int year, int month, int day);
    }


    /**
     * An outside listener notified from onTouchEvent, separate from the per-wheel touch listeners
     * set in drawWheel.
     */
    private IsOnTouchListener isOnTouchListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled, the event goes neither to the listener nor to RelativeLayout,
        // and false is returned, so it is not consumed.
        boolean mFlag = false;
        if (shouldResTouchListener) {
            if (isOnTouchListener != null) {
                // Only ACTION_UP reports false; every other action, ACTION_CANCEL included,
                // reports true.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isOnTouchListener.isTouch(false);
                } else {
                    isOnTouchListener.isTouch(true);
                }
            }
            mFlag = super.onTouchEvent(event);
        }

        return mFlag;
    }

    public void setIsOnTouchListener(IsOnTouchListener listener) {
        this.isOnTouchListener = listener;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }

}
