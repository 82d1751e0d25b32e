/*
 * A vertical LinearLayout that draws a month grid or a single week row of day cells from a
 * CalendarManager, above a header row of weekday labels. init or updateCalendar supplies the
 * manager. populateLayout then clears the collected cell list, fills or reuses WeekView rows
 * through a FIFO recycle queue, binds each cell's text, colour and click handler, and reports a
 * year and month to a listener. Touch events go to a ResizeManager, which also runs on every draw
 * pass. prev and next move the manager by one unit within bounds from CalendarTools, re-select a
 * day, and slide the content in with an animation.
 */
package com.engine.view.xmcalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.engine.manager.CustomTypeFaceUtils;
import com.engine.tool.AnalyzeTools;
import com.engine.tool.GlobalHelper;
import com.engine.view.xmcalendar.manager.CalendarManager;
import com.engine.view.xmcalendar.manager.CalendarManager.State;
import com.engine.view.xmcalendar.manager.Day;
import com.engine.view.xmcalendar.manager.Month;
import com.engine.view.xmcalendar.manager.ProgressManager;
import com.engine.view.xmcalendar.manager.ResizeManager;
import com.engine.view.xmcalendar.manager.Week;
import com.engine.view.xmcalendar.models.DayInfo;
import com.engine.view.xmcalendar.utils.DateConstants;
import com.engine.view.xmcalendar.widget.DayView;
import com.engine.view.xmcalendar.widget.WeekView;
import com.miscwidgets.interpolator.EasingType;
import com.miscwidgets.interpolator.ElasticInterpolator;
import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.listener.IsOnTouchListener;
import com.calvanix.OWSCalendar.utils.CalendarTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.joda.time.LocalDate;

public class CollapseCalendarView extends LinearLayout implements View.OnClickListener {
	/**
	 * Chooses how populateWeekLayout colours and handles cells. LIGHT_MONTH highlights the days of
	 * the real current month and lets any enabled day be selected. LIGHT_EVER highlights days up
	 * to today that are not before the minimum date, and answers clicks outside that range with a
	 * toast instead of selecting.
	 */
	public static enum LIGHT {
		LIGHT_MONTH, LIGHT_EVER
	}

	private static final String TAG = "CalendarView";
	/**
	 * Week rows removed by cacheView wait here so that getView can show them again instead of
	 * inflating new ones.
	 */
	private final RecycleBin mRecycleBin = new RecycleBin();
	private final LayoutInflater mInflater;
	private CalendarManager mManager;
	private OnDateSelect mListener;
	private LinearLayout mWeeksView;
	private ResizeManager mResizeManager;
	/**
	 * Set once the weekday labels are written, which only happens when a manager exists; it is
	 * never reset, so the labels are written once per view.
	 */
	private boolean initialized;
	private ElasticInterpolator elasticInterpolator;
	private Animation shockAnim, left_in, right_in;
	/**
	 * Statistics switches: canAnalyzeMode gates the per-mode click event, canAnalyzeTotal gates
	 * the overall click event; both start true.
	 */
	private boolean canAnalyzeMode = true;
	private boolean canAnalyzeTotal = true;
	public OnLayoutMonthYearListener onLayoutMonthYearListener;
	public OnMoveDownListener onMoveDownListener;
	private OnModeListener mOnModeListener;
	private IsOnTouchListener myTouchListener;
	/**
	 * When false, both touch handlers return false at once, so neither the ResizeManager nor
	 * myTouchListener sees any event.
	 */
	private boolean shoudResTouchListener = true;// 是否需要接管手势

	public CollapseCalendarView(Context context) {
		this(context, null);
	}

	public CollapseCalendarView(Context context, AttributeSet attrs) {
		// Delegates with the theme attribute calendarViewStyle as the default style.
		this(context, attrs, R.attr.calendarViewStyle);
	}

	@SuppressLint("NewApi")
	public CollapseCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = LayoutInflater.from(context);
		mResizeManager = new ResizeManager(this);

		// Adds calendar_layout's children to this view; mWeeksView is looked up later in
		// onFinishInflate, and every populate path needs it to be non-null.
		inflate(context, R.layout.calendar_layout, this);
		setOrientation(LinearLayout.VERTICAL);

		this.setBackgroundResource(R.color.calendar_week_body);
	}

	/**
	 * 接受Manager
	 * 
	 * @param manager
	 */
	public void init(CalendarManager manager) {
		// A null manager leaves the layout untouched, but the animations are still created, and
		// prev and next need them.
		if (manager != null) {
			this.mManager = manager;
			populateLayout();
			// The listener hears about the manager's current selection after every init, including
			// the rebuild done by updateCalendar.
			if (mListener != null) {
				LocalDate selectedDay = mManager.getSelectedDay();
				mListener.onDateSelected(selectedDay);
			}
		}
		initAnim();
	}

	/**
	 * 初始化动画效果
	 */
	private void initAnim() {
		// true makes the content slide in from the left, false from the right; prev uses left_in
		// and next uses right_in, each over 500 ms.
		left_in = AnimationUtils.makeInAnimation(getContext(), true);
		left_in.setDuration(500);
		right_in = AnimationUtils.makeInAnimation(getContext(), false);
		right_in.setDuration(500);

		// shockAnim moves the content from 30 px left back to 0 over 1000 ms with an elastic
		// ease-out, giving a shake when a page turn is refused.
		elasticInterpolator = new ElasticInterpolator(EasingType.Type.OUT, 1f, 0.3f);
		shockAnim = new TranslateAnimation(-30, 0, 0, 0);
		shockAnim.setInterpolator(elasticInterpolator);
		shockAnim.setDuration(1000);
	}

	public CalendarManager getManager() {
		return mManager;
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "On click");
	}

	@SuppressLint("WrongCall")
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Lets the ResizeManager update for the current frame before the children are drawn.
		mResizeManager.onDraw();
		super.dispatchDraw(canvas);
	}

	public State getState() {
		// Returns null until init has been given a manager.
		return mManager != null ? mManager.getState() : null;
	}

	public void setListener(OnDateSelect listener) {
		this.mListener = listener;
	}

	@Override
	@Deprecated
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean res = false;
		// myTouchListener is told true for every action except ACTION_UP, so it reports whether a
		// finger is on the calendar.
		if (shoudResTouchListener) {
			if (myTouchListener != null) {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					// 手指离开屏幕
					myTouchListener.isTouch(false);
				} else {
					myTouchListener.isTouch(true);
				}
			}
			// Whether to intercept is decided entirely by the ResizeManager.
			res = mResizeManager.onInterceptTouchEvent(ev);
		}
		return res;
	}

	/**
	 * Swipe-down state: lastY is the raw Y of the first MOVE in a gesture, isDown marks that the
	 * callback already fired, and isFirstMove is reset on ACTION_UP.
	 */
	private int lastY = 0;
	private int curY = 0;
	private boolean isDown = false;
	private boolean isFirstMove = true;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = false;
		if (shoudResTouchListener) {
			if (myTouchListener != null) {
				if (event.getAction() == MotionEvent.ACTION_UP) {// 手指离开屏幕
					myTouchListener.isTouch(false);
				} else {
					myTouchListener.isTouch(true);
				}
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				isDown = false;
				isFirstMove = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// The baseline is the first MOVE event rather than ACTION_DOWN, so distance counts
				// from where the drag starts moving.
				if (isFirstMove) {
					lastY = (int) event.getRawY();
					isFirstMove = false;
				}
				curY = (int) event.getRawY();
				// At density 3, 50 dp is 150 px. A drag from raw Y 400 to 560 gives 160 > 150, so
				// down fires once with offset 160; isDown blocks repeats until ACTION_UP.
				if ((curY - lastY) > GlobalHelper.dp2px(getContext(), 50) && !isDown) {
					isDown = true;
					// 下滑超过50dp时回调
					if (onMoveDownListener != null) {
						onMoveDownListener.down(event, curY - lastY);
					}
				}
				break;
			}
			// super runs for its side effects only; the returned value comes from the
			// ResizeManager.
			super.onTouchEvent(event);
			res = mResizeManager.onTouchEvent(event);
		}
		return res;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mWeeksView = (LinearLayout) findViewById(R.id.weeks);
		populateLayout();
	}

	private void populateDays() {
		if (!initialized) {
			CalendarManager manager = getManager();
			if (manager != null) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.days);
				// Expects the days row to hold seven TextView children, filled in order from
				// DateConstants.WEEK1.
				for (int i = 0; i < 7; i++) {
					TextView textView = (TextView) layout.getChildAt(i);
					String weekStr = DateConstants.WEEK1[i];
					textView.setText(weekStr);
					CustomTypeFaceUtils.setButlerLightTypeFace(textView);
				}
				initialized = true;
			}
		}
	}

	public void populateLayout() {
		// collectDay appends one entry per cell on every populate and selectDay scans the list, so
		// stale cells from the previous page must be dropped first.
		dayInfos.clear();// 此处非常关键，每次更新都必须先清空
		if (mManager != null) {
			populateDays();
			// The manager's state decides whether getUnits is treated as a Month or as a Week.
			if (mManager.getState() == State.MONTH) {
				populateMonthLayout((Month) mManager.getUnits());
			} else {
				populateWeekLayout((Week) mManager.getUnits());
			}
			listenDrawMonthYear();
		}
	}

	/**
	 * Row i of the month goes into WeekView i; rows are created on demand by getWeekView.
	 */
	private void populateMonthLayout(Month month) {
		List<Week> weeks = month.getWeeks();
		int cnt = weeks.size();
		int i = 0;
		for (i = 0; i < cnt; i++) {
			WeekView weekView = getWeekView(i);
			populateWeekLayout(weeks.get(i), weekView, i);
		}

		// When the month has fewer weeks than the container has rows, the rows from index cnt
		// onward are passed to cacheView.
		int childCnt = mWeeksView.getChildCount();
		if (cnt < childCnt) {
			for (i = cnt; i < childCnt; i++) { // if downsize
				cacheView(i);
			}
		}

	}

	/**
	 * Week mode uses only row 0. The loop removes rows from the last index down to 1 so that each
	 * removal leaves the lower indexes unchanged; for example, 6 rows are reduced to 1.
	 */
	private void populateWeekLayout(Week week) {
		final WeekView weekView = getWeekView(0);
		populateWeekLayout(week, weekView, 0);

		int cnt = mWeeksView.getChildCount();
		if (cnt > 1) {
			for (int i = cnt - 1; i > 0; i--){
				cacheView(i);
			}
		}
	}

	private void listenDrawMonthYear() {
		if (onLayoutMonthYearListener != null) {
			// In month mode the first day of the second week row is reported, not the first row,
			// whose first day may belong to the previous month.
			if (mManager.getState() == State.MONTH) {
				final Month month = (Month) mManager.getUnits();
				if (month != null) {
					listenDrawMonthYear(month.getWeeks().get(1));
				}

			} else {
				final Week week = (Week) mManager.getUnits();
				listenDrawMonthYear(week);
			}
		}
	}

	private void listenDrawMonthYear(Week week) {
		if (onLayoutMonthYearListener != null && week != null) {
			// The listener receives the year and month of the week's first day.
			final Day day = week.getDays().get(0);
			final LocalDate date = day.getDate();
			onLayoutMonthYearListener.layout(date.getYear(), date.getMonthOfYear());
		}
	}

	/**
	 * Colouring and click mode used by populateWeekLayout; defaults to LIGHT_EVER.
	 */
	private LIGHT dayLight = LIGHT.LIGHT_EVER;

	/**
	 * Binds the seven cells of one row. Each cell layout must contain daybg_rl, tvDayView,
	 * tvChinaDay and day_circle_bg2. The cell is registered through collectDay, so selectDay can
	 * later click it.
	 */
	private void populateWeekLayout(Week week, WeekView weekView, int row) {
		List<Day> days = week.getDays();
		for (int i = 0; i < 7; i++) {
			final Day day = days.get(i);
			LinearLayout layout = (LinearLayout) weekView.getChildAt(i);

			RelativeLayout dayBgLayout = (RelativeLayout)layout.findViewById(R.id.daybg_rl);
			final DayView dayView = (DayView) layout.findViewById(R.id.tvDayView);
			final DayView tvChinaDay = (DayView) layout.findViewById(R.id.tvChinaDay);// 农历
			final View circle = layout.findViewById(R.id.day_circle_bg2);// 圆点
			// Records the cell layout with its row and column; selectDay calls performClick on
			// this view.
			collectDay(layout, day, row, i); // collect days

			layout.setSelected(day.isSelected());
			dayView.setText(day.getText());
			tvChinaDay.setText(day.getChinaDate());// 农历
			dayView.setCurrent(day.isCurrent());
			tvChinaDay.setCurrent(day.isCurrent());
			boolean enables = day.isEnabled();
			dayView.setEnabled(enables);
			CustomTypeFaceUtils.setButlerMediumTypeFace(dayView);

			final LocalDate date = day.getDate();
			if (dayLight == LIGHT.LIGHT_MONTH) {
				// A day is light when its year and month match today's, so leading or trailing
				// days from other months show dark.
				if (date.getYear() == LocalDate.now().getYear() && date.getMonthOfYear() == LocalDate.now().getMonthOfYear()) {
					dayView.setTextColor(getContext().getResources().getColor(R.color.text_calendar_light));
				} else {
					dayView.setTextColor(getContext().getResources().getColor(R.color.text_calendar_dark));
				}

				if (enables) {
					layout.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							LocalDate date = day.getDate();
							// selectDay on the manager reports whether the selection was accepted;
							// only then is the grid rebuilt and the listener told.
							if (mManager.selectDay(date)) {
								populateLayout();
								if (mListener != null) {
									mListener.onDateSelected(date);
								}
							}
						}
					});
				} else {
					layout.setOnClickListener(null);
				}
			} else if (dayLight == LIGHT.LIGHT_EVER) {
				// Light means the date is today or earlier and not before the CalendarTools
				// minimum; every other date is dark.
				if (isEverDate(date, true) && !isTooEarly(date)) {
					dayView.setTextColor(getContext().getResources().getColor(R.color.text_calendar_light));
				} else {
					dayView.setTextColor(getContext().getResources().getColor(R.color.text_calendar_dark));
				}
				if (enables) {
					layout.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							LocalDate date = day.getDate();
							// Enabled cells always get a listener. Future dates and dates before
							// the minimum show a toast and change nothing; only dates inside the
							// range are selected.
							if (!isEverDate(date, true)) {
								GlobalHelper.toast(getContext(), "宜期待");
							} else if (isTooEarly(date)) {
								GlobalHelper.toast(getContext(), "忌留念");
							} else {
								if (mManager.selectDay(date)) {
									populateLayout();
									if (mListener != null) {
										mListener.onDateSelected(date);
									}

									// 点击统计
									if (canAnalyzeTotal) {
										AnalyzeTools.analyzeClickDayTotal(getContext(),
												date.getYear(), date.getMonthOfYear(),
												date.getDayOfMonth());
									}

									// 单独统计模式
									if (canAnalyzeMode) {
										// The per-mode event follows the state at click time; a
										// state that is neither MONTH nor WEEK sends nothing.
										if (mManager.getState() == State.MONTH) {
											AnalyzeTools.analyzeMonthClick(getContext(),
													date.getYear(), date.getMonthOfYear(),
													date.getDayOfMonth());
										} else if (mManager.getState() == State.WEEK) {
											AnalyzeTools.analyzeWeekClick(getContext(),
													date.getYear(), date.getMonthOfYear(),
													date.getDayOfMonth());
										}
									}
								}
							}
						}
					});
				} else {
					layout.setOnClickListener(null);
				}
			}

			// Today overrides the colour chosen above. Other cells hide the circle with INVISIBLE,
			// which keeps its space in the layout.
			if (day.isToday()) {
				dayView.setTextColor(getContext().getResources().getColor(R.color.calendar_text_today));
				circle.setBackgroundResource(R.drawable.bg_btn_calendar_today);
				circle.setVisibility(View.VISIBLE);
			} else {
				circle.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Takes effect on the next populateLayout.
	 */
	public void setDaylight(LIGHT light) {
		this.dayLight = light;
	}

	/**
	 * 判断是否是过去或者今天
	 * 
	 * @param nowDate
	 * @return
	 */
	private boolean isEverDate(LocalDate nowDate, boolean isEver) {
		// Compares the date's year, month and day against today's.
		return isEverDate(nowDate.getYear(), nowDate.getMonthOfYear(), nowDate.getDayOfMonth(),
				isEver);
	}

	// 今天返回传入的isEver
	private boolean isEverDate(int year, int month, int day, boolean isEver) {
		// Returns true for dates before today, false for dates after it, and passes isEver through
		// for today. With today being day 10 of a month: day 9 gives true, day 11 gives false, and
		// day 10 gives whatever was passed in; every caller here passes true, so today counts as
		// past.
		if (year < LocalDate.now().getYear()) {
			isEver = true;
		} else if (year == LocalDate.now().getYear()) {
			if (month < LocalDate.now().getMonthOfYear()) {
				isEver = true;
			} else if (month == LocalDate.now().getMonthOfYear()) {
				if (day < LocalDate.now().getDayOfMonth()) {
					isEver = true;
				} else if (day > LocalDate.now().getDayOfMonth()) {
					isEver = false;
				}
			} else {
				isEver = false;
			}
		} else {
			isEver = false;
		}

		return isEver;
	}

	/**
	 * 判断日期是否早于2015年2月18日
	 * 
	 * @param date
	 * @return
	 */
	private boolean isTooEarly(LocalDate date) {
		return isTooEarly(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
	}

	private boolean isTooEarly(int year, int month, int day) {
		// Compares year, then month, then day against the CalendarTools minimum; a date equal to
		// the minimum is not too early.
		if (year < CalendarTools.DEFAULT_MINYEAR) {
			return true;
		} else if (year == CalendarTools.DEFAULT_MINYEAR) {
			if (month < CalendarTools.DEFAULT_MINMONTH) {
				return true;
			} else if (month == CalendarTools.DEFAULT_MINMONTH) {
				if (day < CalendarTools.DEFAULT_MINDAY) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断日期是否晚于2018年12月31日
	 * 
	 * @param date
	 * @return
	 */
	private boolean isTooLate(LocalDate date) {
		return isTooLate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
	}

	private boolean isTooLate(int year, int month, int day) {
		if (year > CalendarTools.DEFAULT_MAXYEAR) {
			return true;
		} else if (year == CalendarTools.DEFAULT_MAXYEAR) {
			if (month > CalendarTools.DEFAULT_MAXMONTH) {
				return true;
			} else if (month == CalendarTools.DEFAULT_MAXMONTH) {
				if (day > CalendarTools.DEFAULT_MAXDAY) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * One DayInfo per bound cell in binding order (row-major); cleared at the start of
	 * populateLayout.
	 */
	private List<DayInfo> dayInfos = new ArrayList<DayInfo>();

	/**
	 * 自动选中今天
	 */
	public void selectDay() {
		// Scans the cells in row-major order. A cell for today ends the scan at once. Otherwise
		// the first cell whose day of month is 1 is kept, and so is the cell at row 0, column 0.
		DayInfo toDate = null; // 今天
		DayInfo firDate = null;// 月模式选中一号
		DayInfo oneDate = null;// 周模式选中第一天
		DayInfo selectDate = null;
		for (int i = 0; i < dayInfos.size(); i++) {
			DayInfo dayInfo = dayInfos.get(i);
			int row = dayInfo.getRow();
			int col = dayInfo.getCol();

			Day day = dayInfo.getDay();
			LocalDate date = null;
			if (day != null) {
				if (day.isToday()) {
					toDate = dayInfo;
					break;
				} else {
					date = day.getDate();
				}
			}
			// 判断是否是每个月的第一天
			if (date != null && firDate == null) {
				LocalDate.Property dayOfMonth = date.dayOfMonth();
				if (dayOfMonth.get() == 1) {
					firDate = dayInfo;
				}
			}

			if (row == 0 && col == 0) {
				oneDate = dayInfo;
			}
		}

		if (toDate != null) {
			selectDate = toDate;
		} else {
			// Without today on the page, month mode picks the 1st of a month and week mode picks
			// the first cell of the row.
			if (firDate != null && mManager.getState() == State.MONTH) {
				selectDate = firDate;
			} else if (oneDate != null && mManager.getState() == State.WEEK) {
				selectDate = oneDate;
			}
		}

		if (selectDate != null) {
			LocalDate date = selectDate.getDay().getDate();
			// A chosen date before the minimum rebuilds the calendar at the minimum date instead.
			// Otherwise performClick runs the cell's listener, which selects the day, rebuilds,
			// notifies and logs statistics; a cell with a null listener does nothing.
			if (date != null && isTooEarly(date)) {
				// 日期早于2015年2月18日
				updateCalendar(CalendarTools.DEFAULT_MINYEAR, CalendarTools.DEFAULT_MINMONTH, CalendarTools.DEFAULT_MINDAY);
			} else if (selectDate.getView() != null) {
				selectDate.getView().performClick();
			}
		} else {
			GlobalHelper.logE("CollapseCalendarView_selectDay", "selectDate==null");
		}
	}

	/**
	 * 月历上下翻页弹动
	 */
	private void startShockAnim() {
		// Every direct child shares the one shockAnim instance.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = getChildAt(i);
			childAt.setAnimation(shockAnim);
		}
		shockAnim.start();
		invalidate();
	}

	public void prev() {
		// The slide statistic is logged before the limit check, so refused attempts are counted
		// too.
		AnalyzePrev();
		if (!limitPreDate()) {
			startShockAnim();
			GlobalHelper.toast(getContext(), "忌留念");
			return;
		}
		// The grid is rebuilt and a day re-selected only when the manager actually moved; the
		// slide-in animation below runs either way.
		if (mManager.prev()) {
			populateLayout();
			selectDay();
		}
		// The animation goes to the second direct child; if there is none, only start is called.
		View childAt = getChildAt(1);
		if (childAt != null) {
			childAt.setAnimation(left_in);
		}
		left_in.start();

	}

	public void next() {
		// A refused forward turn is logged with false, and a successful one with true, before the
		// manager moves.
		if (!limitNextDate()) {
			startShockAnim();
			GlobalHelper.toast(getContext(), "宜期待");
			AnalyzeNext(false);
			return;
		}
		AnalyzeNext(true);
		if (mManager.next()) {
			populateLayout();
			selectDay();
		}
		View childAt = getChildAt(1);
		if (childAt != null) {
			childAt.setAnimation(right_in);
		}
		right_in.start();
	}

	/**
	 * Refuses a forward turn when the last date of the current month or week is on or after the
	 * CalendarTools maximum. An end date equal to the maximum day already counts (>=). In
	 * LIGHT_MONTH this always returns true.
	 */
	public boolean limitNextDate() {
		if (mManager.getState() == State.MONTH) {
			Month units = (Month) mManager.getUnits();
			LocalDate to = units.getTo();// 结束日期
			int toYear = to.getYear();
			int toMonth = to.getMonthOfYear();
			int toDay = to.getDayOfMonth();
			if (dayLight == LIGHT.LIGHT_EVER) {
				// 大于2018年12月30日
				if (toYear > CalendarTools.DEFAULT_MAXYEAR) {
					return false;
				} else if (toYear == CalendarTools.DEFAULT_MAXYEAR) {
					if (toMonth > CalendarTools.DEFAULT_MAXMONTH) {
						return false;
					} else if (toMonth == CalendarTools.DEFAULT_MAXMONTH) {
						if (toDay >= CalendarTools.DEFAULT_MAXDAY) {
							return false;
						}
					}
				}
			}
		} else {
			Week units = (Week) mManager.getUnits();
			LocalDate to = units.getTo();// 结束日期
			int toYear = to.getYear();
			int toMonth = to.getMonthOfYear();
			int toDay = to.getDayOfMonth();
			if (dayLight == LIGHT.LIGHT_EVER) {
				// 大于2018年12月30日
				if (toYear > CalendarTools.DEFAULT_MAXYEAR) {
					return false;
				} else if (toYear == CalendarTools.DEFAULT_MAXYEAR) {
					if (toMonth > CalendarTools.DEFAULT_MAXMONTH) {
						return false;
					} else if (toMonth == CalendarTools.DEFAULT_MAXMONTH) {
						if (toDay >= CalendarTools.DEFAULT_MAXDAY) {
							return false;
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * 判断起始日期是否晚于2015年2月18日
	 * 
	 * @return
	 */
	public boolean limitPreDate() {
		// Unlike limitNextDate, this ignores dayLight. It refuses when the first date of the
		// current units is on or before the minimum day (<=), whereas isTooEarly treats equality
		// as allowed.
		if (mManager.getState() == State.MONTH) {
			Month units = (Month) mManager.getUnits();
			LocalDate from = units.getFrom();// 起始日期
			int fromYear = from.getYear();
			int fromMonth = from.getMonthOfYear();
			int fromDay = from.getDayOfMonth();
			// 不晚于2015年2月18日
			if (fromYear < CalendarTools.DEFAULT_MINYEAR) {
				return false;
			} else if (fromYear == CalendarTools.DEFAULT_MINYEAR) {
				if (fromMonth < CalendarTools.DEFAULT_MINMONTH) {
					return false;
				} else if (fromMonth == CalendarTools.DEFAULT_MINMONTH) {
					if (fromDay <= CalendarTools.DEFAULT_MINDAY) {
						return false;
					}
				}
			}
		} else {
			Week units = (Week) mManager.getUnits();
			LocalDate from = units.getFrom();// 起始日期
			int fromYear = from.getYear();
			int fromMonth = from.getMonthOfYear();
			int fromDay = from.getDayOfMonth();
			// 不晚于2015年2月18日
			if (fromYear < CalendarTools.DEFAULT_MINYEAR) {
				return false;
			} else if (fromYear == CalendarTools.DEFAULT_MINYEAR) {
				if (fromMonth < CalendarTools.DEFAULT_MINMONTH) {
					return false;
				} else if (fromMonth == CalendarTools.DEFAULT_MINMONTH) {
					if (fromDay <= CalendarTools.DEFAULT_MINDAY) {
						return false;
					}
				}
			}
		}

		return true;
	}

	private void AnalyzePrev() {
		// Logs a slide event for the current mode; no event is sent when the state is neither
		// MONTH nor WEEK.
		if (mManager.getState() == State.MONTH) {
			AnalyzeTools.analyzeMonthSlideJSSJ(getContext(), true);
		} else if (mManager.getState() == State.WEEK) {
			AnalyzeTools.analyzeWeekSlideJSSJ(getContext(), true);
		}
	}

	private void AnalyzeNext(boolean isNext) {
		if (mManager.getState() == State.MONTH) {
			AnalyzeTools.analyzeMonthSlideJSSJ(getContext(), isNext);
		} else if (mManager.getState() == State.WEEK) {
			AnalyzeTools.analyzeWeekSlideJSSJ(getContext(), isNext);
		}
	}

	/**
	 * Called with the newly selected date after init and after each accepted cell click.
	 */
	public static interface OnDateSelect {
		void onDateSelected(LocalDate date);
	}

	private void collectDay(View dayBgRl, Day day, int row, int col) {
		// Each call adds a new entry; duplicates across populates are prevented only by the clear
		// in populateLayout.
		DayInfo dayInfo = new DayInfo();
		dayInfo.setCol(col);
		dayInfo.setRow(row);
		dayInfo.setDay(day);
		dayInfo.setView(dayBgRl);
		dayInfos.add(dayInfo);
	}

	public LinearLayout getWeeksView() {
		return mWeeksView;
	}

	public int getCurrentHeight() {
		int height = 0;
		// During a resize, the ProgressManager's animated height is returned; otherwise the
		// measured height.
		ProgressManager progressManager = mResizeManager.getProgressManager();
		if (progressManager != null) {
			height = progressManager.getCurrentHeight();
		} else {
			height = this.getHeight();
		}
		return height;
	}

	private WeekView getWeekView(int index) {
		// Grows the container until index exists by appending recycled or newly inflated rows.
		// With 4 children and index 5, two rows are added at positions 4 and 5.
		int cnt = mWeeksView.getChildCount();
		if (cnt < index + 1) {
			for (int i = cnt; i < index + 1; i++) {
				View view = getView();
				mWeeksView.addView(view);
			}
		}
		// The cast requires week_layout's root to be a WeekView.
		return (WeekView) mWeeksView.getChildAt(index);
	}

	private View getView() {
		// A recycled row was removed from mWeeksView and is made VISIBLE again. A new row is
		// inflated with this as the layout-params parent but not attached, since getWeekView adds
		// it.
		View view = mRecycleBin.recycleView();
		if (view == null) {
			view = mInflater.inflate(R.layout.week_layout, this, false);
		} else {
			view.setVisibility(View.VISIBLE);
		}
		return view;
	}

	private void cacheView(int index) {
		// An index with no child is ignored.
		View view = mWeeksView.getChildAt(index);
		if (view != null) {
			mWeeksView.removeViewAt(index);
			mRecycleBin.addView(view);
		}
	}

	private class RecycleBin {
		/**
		 * Unbounded FIFO; poll returns null when empty, and getView then inflates a new row.
		 */
		private final Queue<View> mViews;

		public RecycleBin() {
			mViews = new LinkedList<View>();
		}

		public View recycleView() {
			return mViews.poll();
		}

		public void addView(View view) {
			mViews.add(view);
		}

	}

	public LocalDate getSelectedDate() {
		// Needs init to have set a manager first.
		return mManager.getSelectedDay();
	}

	public void setShoudResTouchListener(boolean shoudResTouchListener) {
		this.shoudResTouchListener = shoudResTouchListener;
	}

	/**
	 * Normalises the date with checkDay. In LIGHT_EVER, a future date or one before the minimum
	 * only shows a toast. Otherwise the date is handed to the private updateCalendar, which
	 * rebuilds the manager.
	 */
	public void updateCalendar(int year, int month, int day) {
		// 修正越界的日期，如第0天或超过当月天数
		int[] checkDay = checkDay(year, month, day);
		year = checkDay[0];
		month = checkDay[1];
		day = checkDay[2];

		if (LIGHT.LIGHT_EVER == dayLight) {
			if (!isEverDate(year, month, day, true)) {
				GlobalHelper.toast(getContext(), "宜期待");
				return;
			} else if (isTooEarly(year, month, day)) {
				GlobalHelper.toast(getContext(), "忌留念");
				return;
			}
		}

		LocalDate localDate = new LocalDate(year, month, day);
		updateCalendar(localDate);

	}

	private int[] checkMonth(int year, int month) {
		// Shifts by at most one year: month 0 becomes December of the previous year, 13 becomes
		// January of the next. Any month ≤ 0 maps to December and any month > 12 maps to January.
		if (month <= 0) {
			year = year - 1;
			month = 12;
		}
		if (month > 12) {
			year = year + 1;
			month = 1;
		}

		return new int[] { year, month };
	}

	/**
	 * 检查时间正不正确，不正确就进行修正
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	private int[] checkDay(int year, int month, int day) {
		// Day 0 or less becomes the last day of the previous month; for example, month 3, day 0
		// becomes month 2, day 28 or 29. A day past the month's length becomes the 1st of the next
		// month; for example, month 4, day 31 becomes month 5, day 1, and month 12, day 32 becomes
		// January 1 of the next year.
		Calendar calendar = Calendar.getInstance();
		if (day <= 0) {
			int[] checkMonth = checkMonth(year, month - 1);
			year = checkMonth[0];
			month = checkMonth[1];

			calendar.set(Calendar.YEAR, year);
			// Calendar months are zero-based, hence month - 1.
			calendar.set(Calendar.MONTH, month - 1);
			day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		} else {
			int[] checkMonth = checkMonth(year, month);
			year = checkMonth[0];
			month = checkMonth[1];

			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month - 1);
			int maximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (day > maximum) {
				month = month + 1;
				int[] checkMonth2 = checkMonth(year, month);
				year = checkMonth2[0];
				month = checkMonth2[1];
				day = 1;
			}
		}
		return new int[] { year, month, day };
	}

	private void updateCalendar(LocalDate localDate) {
		// The body stores the date as the app's current date, keeps the current state (WEEK if
		// null), and builds a new manager selecting localDate. Its range runs from today's month
		// and day in year 100 to 100 years ahead. init then repopulates and notifies the listener.
		// mManager must already be set, because its state is read.
		LocalDate appCurrentDate = CalendarTools.getAppCurrentDate();
		if (appCurrentDate == null || appCurrentDate.getYear() != localDate.getYear()
				|| appCurrentDate.getMonthOfYear() != localDate.getYear()
				|| appCurrentDate.getDayOfMonth() != localDate.getYear()) {
			CalendarTools.setAppCurrentDate(localDate);
			State state = mManager.getState();
			if (state == null) {
				state = State.WEEK;
			}
			mManager = new CalendarManager(localDate, state, LocalDate.now().withYear(100), LocalDate.now().plusYears(100));

			init(mManager);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Lets the ResizeManager release its resources when the view leaves the window.
		mResizeManager.recycle();
	}

	public boolean getIsAnimFinished() {
		Scroller s = mResizeManager.getScroller();
		// With no scroller there is no running animation, so true is returned.
		return s != null ? s.isFinished() : true;
	}

	// -----------------统计开关--------------------

	public boolean isCanAnalyzeMode() {
		return canAnalyzeMode;
	}

	public void setCanAnalyzeMode(boolean canAnalyzeMode) {
		this.canAnalyzeMode = canAnalyzeMode;
	}

	public boolean isCanAnalyzeTotal() {
		return canAnalyzeTotal;
	}

	public void setCanAnalyzeTotal(boolean canAnalyzeTotal) {
		this.canAnalyzeTotal = canAnalyzeTotal;
	}

	// -----------------年月布局回调--------------------
	public void setOnLayoutMonthYear(OnLayoutMonthYearListener listener) {
		this.onLayoutMonthYearListener = listener;
	}

	public static interface OnLayoutMonthYearListener {
		public void layout(int year, int month);
	}

	// -----------------下滑回调--------------------
	public void setOnMoveDownListener(OnMoveDownListener listener) {
		this.onMoveDownListener = listener;
	}

	/**
	 * offest is the pixel distance from the gesture's first MOVE to the event that crossed 50 dp.
	 */
	public static interface OnMoveDownListener {
		public void down(MotionEvent event, int offest);
	}

	// -----------------月模式与周模式的切换--------------------

	public static interface OnModeListener {
		public void Month2Week();

		public void Week2Month();
	}

	public void setOnModeListener(OnModeListener listener) {
		this.mOnModeListener = listener;
	}

	public OnModeListener getModeListener() {
		return this.mOnModeListener;
	}

	// -----------------触碰监听--------------------
	public void setIsOnTouchListener(IsOnTouchListener listener) {
		// Receives true while a finger is down and false on ACTION_UP, but only while
		// shoudResTouchListener is true.
		this.myTouchListener = listener;
	}

}
