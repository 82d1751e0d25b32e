/*
 * A swipeable calendar view that flips between two identical pages and shows either a six-row
 * month grid or a one-row week, each under a Monday-first weekday title. Navigation first toggles
 * currentCalendar to the hidden page. It then recomputes calendarYear, calendarMonth and
 * calendarday (the 1st of the shown month), refills that page's cells through setCalendarDate or
 * setCalendarWeek, and animates it in. Each fill stores one DayMod per cell in mDayArray or
 * mWeekDayArray, and cell clicks read that DayMod by row and column to set selectedDay, move the
 * selection circle and notify OnDayClickListener. Frames must be built by drawCalendar, changeMode
 * or a draw method before any show, navigate or select call touches cells. Dates follow
 * java.util.Date: years offset from 1900, months from 0.
 */
package com.engine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.engine.model.DayMod;
import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleCalendar extends ViewFlipper implements GestureDetector.OnGestureListener {
    /**
     * ARGB hex colors used for the title strip, the day-number text and the whole view's
     * background.
     */
    public final int COLOR_BG_WEEK_TITLE = Color.parseColor("#FF16120F");
	public final int COLOR_TEXT_WEEK_TITLE = Color.parseColor("#8D806B");
	public final int COLOR_TX_THIS_MONTH_DAY = Color.parseColor("#FFFFFCDF");
	public final int COLOR_TX_OTHER_MONTH_DAY = Color.parseColor("#FF4D453D");
	public final int COLOR_TX_THIS_DAY = Color.parseColor("#FF000000");
	public final int COLOR_BG_CALENDAR = Color.parseColor("#FF16120F");
    
    /**
     * Both the Monday-first column layout and getWeekDayStr's one-step shift of the title letters
     * follow from this value, and so does the last-row test in setCalendarDate.
     */
    public final int startWeekDay = 1;// 日历第一列显示的星期,1为周一
    
    
    public final int DRAWABLE_DAYSELECTED = R.drawable.circle_selected_day;
    public final int LAYOUT_ITEM_DAY = R.layout.item_sincalendar_day_ll;
    public final int SIZE_TITLE_WEEK_TEXT = 12;// 星期标题的字号
    public final int ITEM_PADDING = 2;
    // grid view中单元格个数
    private int ROWS_TOTAL = 6;
    /**
     * A 6x7 grid gives 42 cells, which is enough for the worst case of 6 leading days plus a
     * 31-day month (37 cells).
     */
    private int COLS_TOTAL = 7;
	/**
	 * Sunday-first letters; getWeekDayStr shifts the index by one so that column 0 shows Monday.
	 */
	private String[] weekday = new String[]{"S", "M", "T", "W", "T", "F", "S"};
	/**
	 * Reference "today" used only to highlight a cell and color the shown month. It is fixed at
	 * construction unless setThisday replaces it.
	 */
	public Date thisday = new Date();
	/**
	 * Midnight on the 1st of the displayed month. Every fill derives its weekday offset, month and
	 * year from it, so it must be rebuilt whenever calendarYear or calendarMonth changes.
	 */
	private Date calendarday;
	/**
	 * Reset to true before each fill so that the first cell after the leading days (day 1) is
	 * captured as firstMonthDayView.
	 */
	private boolean isFirstDay=true;
	/**
	 * Month rows get ids 256 to 261, so the last row of each page can be found with findViewById
	 * to show or hide it.
	 */
	private final int CALENDAR_ROWID = 256;// 日历单元格的起始id
	private int calendarYear; // 日历控件当前应该显示的年
	private int calendarMonth; // 当前月份;实际从0开始
	private int clickedDayBgRes = 0; // 点击时日期的背景资源
	private int screenWidth=0;
	public final int MONTHMODE=0;
	public final int WEEKMODE=1;
	public final int SELECTMODE=2;
	/**
	 * drawCalendar and changeMode only have drawing branches for MONTHMODE and WEEKMODE;
	 * SELECTMODE draws nothing there.
	 */
	public int calendarMode=MONTHMODE;//0:月模式,1:周模式,2:选择模式,默认是月模式;
	/**
	 * Holds the DayMod of the last selection that was accepted; a click whose DayMod equals it is
	 * ignored.
	 */
	private DayMod lastSelectedDay;
	private DayMod selectedDay;//每次选择或者默认选择的日期
	/**
	 * Day of month, inside calendarMonth, that the week view must contain. nextWeek and lastWeek
	 * move it by 7 and roll the month when it leaves range.
	 */
	private int showWeekDay=thisday.getDate();//周显示的日期，日：默认当前时间
	private OnCalendarClickListener onCalendarClickListener;
    public OnDayClickListener mOnDayClickListener;
    private Context mCtx;
	/**
	 * Overwritten by every setDayMod call; each call also returns a new instance, which is what
	 * the arrays keep.
	 */
	private DayMod mDay;
	/**
	 * One DayMod per month cell, indexed [row][col] like the grid. It is read at click time and by
	 * getMonthSelectView, so it always reflects the latest fill.
	 */
	private DayMod[][] mDayArray;// 日历日期数组;
	private DayMod[][] mWeekDayArray;// 星期日期数组;
	/**
	 * Keys are "yyyy-MM-dd" strings as produced by format; values are drawable ids drawn below the
	 * day number.
	 */
	private Map<String, Integer> marksMap;
	/**
	 * Same key format; values are background resource ids for a day's TextView.
	 */
	private Map<String, Integer> dayBgColorMap;
	/**
	 * The cell that last received the selected-day circle; its circle is cleared when a different
	 * day is chosen.
	 */
	private View lastClickedView;//每一次点击的item,上一次选中的;
	private View firstMonthDayView;//每一次选部分月的默认，第一个月;主要在上一个去下一个月没有本月的时候选第一天
	private View todayView;//当前选部分月的默认，第今天;主要在上一个去下一个月的时候选中的当天
	
	private Animation push_left_in;
    private Animation push_left_out;
    private Animation push_right_in;
    private Animation push_right_out;
	private GestureDetector gd;
    private TypedArray array;
    
    /**
     * The flipper's two children. getDateView fills only currentCalendar, which is switched to the
     * hidden page before each navigation so the new content slides in.
     */
    private LinearLayout firstCalendar;
    private LinearLayout secondCalendar;
    private LinearLayout currentCalendar;
    
    public SingleCalendar(Context context) {
        this(context, null);
    }
    
    /**
     * initArray runs first so styled attributes are read before init builds the pages and sets the
     * starting month.
     */
    public SingleCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initArray(attrs);
        init();
    }
    private void initArray(AttributeSet attrs) {
        // Display width taken from the app's shared system-parameter helper.
        screenWidth = GlobalHelper.MySystemParam.getInstance(getContext()).screenWidth;
        array = getContext().obtainStyledAttributes(attrs, R.styleable.SingleCalendar);
        // 0 when the attribute is absent. The array must be recycled after reading.
        clickedDayBgRes = array.getResourceId(R.styleable.SingleCalendar_ClickedDay_CircleBg, 0);
        array.recycle();
    }
	/**
	 * Prepares gestures, animations, maps, cell arrays and both empty pages, and points the view
	 * at the current month. No cells exist until a draw method runs.
	 */
	private void init() {
        setBackgroundColor(COLOR_BG_CALENDAR);
		gd = new GestureDetector(getContext(), this);
		push_left_in = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
		push_left_out = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
		push_right_in = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);
		push_right_out = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);
		marksMap = new HashMap<String, Integer>();
		dayBgColorMap = new HashMap<String, Integer>();
		mDayArray = new DayMod[ROWS_TOTAL][COLS_TOTAL];
		mWeekDayArray = new DayMod[1][COLS_TOTAL];
		
		firstCalendar = new LinearLayout(getContext());
		firstCalendar.setOrientation(LinearLayout.VERTICAL);
		firstCalendar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		secondCalendar = new LinearLayout(getContext());
		secondCalendar.setOrientation(LinearLayout.VERTICAL);
		secondCalendar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		currentCalendar = firstCalendar;
		addView(firstCalendar);
		addView(secondCalendar);
		
		// getYear counts from 1900, so 1900 is added here and subtracted again when calendarday is
		// built.
		calendarYear = thisday.getYear() + 1900;
		calendarMonth = thisday.getMonth();
		calendarday = new Date((calendarYear - 1900), calendarMonth, 1);
	}

	/**
	 * 
	 * @param isClickable : true:绘制后选中默认日期,false:不选中;
	 */
    public void drawCalendar(boolean isClickable) {
    	// Two separate checks on the mode; only month and week modes draw.
    	if (calendarMode == MONTHMODE) {
    		drawMonthCalendar(isClickable);
		}
    	if (calendarMode == WEEKMODE) {
			drawWeekCalendar(isClickable);
		}
    }
    
	/**
	 * Both pages get fresh frames so that whichever page navigation turns to already has cells.
	 * Only the current page is then filled with dates.
	 */
	public void drawMonthCalendar(boolean isClickable) {
        calendarMode = MONTHMODE;
        
        // Clearing is needed because getDateView expects the title as child 0 and the grid as
        // child 1; redrawing without clearing would stack extra frames.
        firstCalendar.removeAllViews();
        secondCalendar.removeAllViews();//防止覆盖
        drawMonthFrame(firstCalendar);
        drawMonthFrame(secondCalendar);
        setCalendarDate(isClickable);
	}
	
	/**
	 * When a day is selected, the week view jumps to that day's month and uses its day of month as
	 * showWeekDay, so the week containing it is shown.
	 */
	public void drawWeekCalendar(boolean isClickable) {
        calendarMode = WEEKMODE;
        if (selectedDay != null) {
            showWeekDay = selectedDay.getDate().getDate();
            calendarYear = selectedDay.getDate().getYear() + 1900;//可能是跳转到选中的日期周模式页面
            calendarMonth = selectedDay.getDate().getMonth();
            calendarday = new Date((calendarYear - 1900), calendarMonth, 1);
		}
        
        firstCalendar.removeAllViews();
        secondCalendar.removeAllViews();//防止覆盖
        drawWeekFrame(firstCalendar);
        drawWeekFrame(secondCalendar);
        setCalendarWeek(isClickable);
	}

	/**
	 * Seven title cells of width 0 and weight 1 split the row evenly, and the grid rows use the
	 * same scheme so the columns line up.
	 */
	private void drawTitle(LinearLayout oneCalendar) {
		LinearLayout title = new LinearLayout(getContext());
		title.setBackgroundColor(COLOR_BG_WEEK_TITLE);
		title.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(layout);
		oneCalendar.addView(title);
		for (int i = 0; i < COLS_TOTAL; i++) {
			LinearLayout llView = new LinearLayout(getContext());
			llView.setGravity(Gravity.CENTER);
			llView.setPadding(ITEM_PADDING, ITEM_PADDING, ITEM_PADDING, ITEM_PADDING);
			llView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_sincalendar_wek_ll, null);
			llView.addView(inflate);
			TextView wek = (TextView) llView.findViewById(R.id.item_wek_tv);
			// Index 0 maps to weekday[1], "M", and index 6 wraps to weekday[0], "S" for Sunday.
			wek.setText(getWeekDayStr(i));
			wek.setTextColor(COLOR_TEXT_WEEK_TITLE);
			wek.setTextSize(SIZE_TITLE_WEEK_TEXT);
			title.addView(llView);
		}
	}
	
	
	/**
	 * Adds the title first and the grid container second. getDateView relies on that child order.
	 */
	private void drawMonthFrame(LinearLayout oneCalendar) {
		drawTitle(oneCalendar);
		// 日历内容的linearlayout
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		oneCalendar.addView(content);
		for (int i = 0; i < ROWS_TOTAL; i++) {
			LinearLayout row = new LinearLayout(getContext());
			// The id lets setCalendarDate find the sixth row after filling.
			row.setId(CALENDAR_ROWID + i);
			row.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(layoutParams);
			content.addView(row);
			for (int j = 0; j < COLS_TOTAL; j++) {
				RelativeLayout col = new RelativeLayout(getContext());
				col.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				col.setClickable(true);
				row.addView(col);
				// The handler finds its column among the row's children and its row among the
				// grid's children. It then passes the DayMod stored for that position at click
				// time to the shared click listener.
				col.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int row = 0;
                        ViewGroup parent = (ViewGroup) v.getParent();
                        int col = 0;
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            if (v.equals(parent.getChildAt(i))) {
                                col = i;
                                break;
                            }
                        }
                        ViewGroup pparent = (ViewGroup) parent.getParent();
                        for (int i = 0; i < pparent.getChildCount(); i++) {
                            if (parent.equals(pparent.getChildAt(i))) {
                                row = i;
                                break;
                            }
                        }
                        if (onCalendarClickListener != null) {
                            onCalendarClickListener.onCalendarClick(v, row, col, mDayArray[row][col]);
                        }
                    }
                });
				// Runs once per cell and replaces the shared onCalendarClickListener each time.
				// Because cell handlers read the field at click time, they all use the last one
				// created.
				setClickDayListener();
			}
		}
	}

	/**
	 * Fills the current page with a Monday-first month: leading days from the previous month, then
	 * days 1..monthDays, then trailing days of the next month numbered from 1. It records today's
	 * cell and day 1's cell for the default selection.
	 */
	private void setCalendarDate(boolean isClickable) {
	    todayView = null;
	    firstMonthDayView = null;
	    isFirstDay = true;
		int startday = calendarday.getDay();// 每月第一天的星期几，值从0~6
		int count = 1;// 当前绘制的本月日期
		int monthDays = getDateNum(calendarday.getYear(), calendarday.getMonth());// 每月的天数
		int nextMonthDay = 1;// 当前绘制的下个月日期
		int preMonth = 0;// 需要显示的上个月天数
		// preMonth is the number of leading cells before day 1 in a Monday-first row. A Wednesday
		// 1st (startday 3) gives 2, a Monday gives 0, and a Sunday (0) gives 6.
		if (startday > 1) {// 星期天start=0
			preMonth = startday - 1;
		} else if (startday < 1) {
			preMonth = startday + 6;
		}
        for (int row = 0; row < ROWS_TOTAL; row++) {
            for (int j = 0; j < COLS_TOTAL; j++) {
                // This branch fills all preMonth leading cells at once. It is skipped when the 1st
                // falls on Monday, because then there are none.
                if (row == 0 && j == 0 && startday != startWeekDay) { // 第一行,第一列,1号前面用上个月的日期填充
                    int preMonthYear;
                    int preMonthTmp;
                    // Year values are offsets from 1900 like calendarday.getYear(), so stepping
                    // back a year is a plain subtraction.
                    if (calendarday.getMonth() == 0) {// 1月的上个月是上一年的12月
                        preMonthYear = calendarday.getYear() - 1;
                        preMonthTmp = 11;
                    } else {// 一般的减一
                        preMonthYear = calendarday.getYear();
                        preMonthTmp = calendarday.getMonth() - 1;
                    }
                    int lastMonthDays = getDateNum(preMonthYear, preMonthTmp);
                    // A 30-day previous month with 2 leading cells gives showday 29, so the cells
                    // read 29 and 30.
                    int showday = lastMonthDays - preMonth + 1;// 所以要加1
                    for (int m = 0; m < preMonth; m++) {
                        int day = showday + m;
                        RelativeLayout group = getDateView(0, m);
                        group.setGravity(Gravity.TOP);
                        // The cell layout is inflated only into empty cells; later fills reuse the
                        // existing views.
                        if (group.getChildCount() == 0) {
                            LayoutInflater.from(getContext()).inflate(R.layout.item_sincalendar_day_ll, group);
                        }
                        TextView view = (TextView) group.findViewById(R.id.item_day_tv);
                        view.setText("" + day);
                        view.setTextColor(COLOR_TX_OTHER_MONTH_DAY);
                        mDayArray[0][m] = setDayMod(day, preMonthTmp, preMonthYear, group);
                        view.setBackgroundColor(Color.TRANSPARENT);//上一个月的，应该是默认黑色背景
					}
                    // The loop's j++ then resumes at column preMonth, the cell for day 1.
                    j = preMonth - 1;
				} else {
                    RelativeLayout group = getDateView(row, j);
                    group.setGravity(Gravity.TOP);
                    if (group.getChildCount() == 0) {
                        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_sincalendar_day_ll, null);
                        group.addView(inflate);
                    }
                    TextView view = (TextView) group.findViewById(R.id.item_day_tv);
                    View bgCircle = group.findViewById(R.id.bg_circle);
                    // The first cell reached in this branch is always day 1 of the shown month.
                    if (isFirstDay) {
                        firstMonthDayView = group;
                        isFirstDay =false;
                    }
                    // While count is within the month length the cell shows this month's day; past
                    // that, it shows trailing days of the next month.
                    if (count <= monthDays) {
                        mDayArray[row][j] = setDayMod(count, calendarday.getMonth(), calendarday.getYear(), group);
                        view.setText("" + count);
                        drawDayMarks(view, mDayArray[row][j].getDate());
                        // Today's cell is matched on day, month and year. Its DayMod is rebuilt
                        // with the today flag, which the click listener checks to keep the today
                        // circle.
                        if (thisday.getDate() == count && thisday.getMonth() == calendarday.getMonth() && thisday.getYear() == calendarday
                                .getYear()) {
                            todayView = group;
                            mDayArray[row][j] = setDayMod(count, calendarday.getMonth(), calendarday.getYear(), group, true);
                            view.setTextColor(COLOR_TX_THIS_DAY);
                            if (bgCircle != null){
                                bgCircle.setBackgroundResource(R.drawable.circle_today);
                            }
                        } else if (thisday.getMonth() == calendarday.getMonth() && thisday.getYear() == calendarday.getYear()) {
                            view.setTextColor(COLOR_TX_THIS_MONTH_DAY);
                            if (bgCircle != null) {
                                bgCircle.setBackgroundResource(R.color.transform);
                            }
                        } else {
                            view.setTextColor(COLOR_TX_OTHER_MONTH_DAY);
                            if (bgCircle != null) {
                                bgCircle.setBackgroundResource(R.color.transform);
                            }
                        }
                        count++;
                    } else {
                        // 本月的日期已经全部填充完毕，变成下一个月
                        if (calendarday.getMonth() == 11) {// 12月的下个月是下一年的1月
                            mDayArray[row][j] = setDayMod(nextMonthDay, 0, calendarday.getYear() + 1, group);
                        } else {// 一般的加一
                            mDayArray[row][j] = setDayMod(nextMonthDay, calendarday.getMonth() + 1, calendarday.getYear(), group);
                        }
                        view.setText("" + nextMonthDay);
                        view.setTextColor(COLOR_TX_OTHER_MONTH_DAY);
                        view.setBackgroundColor(Color.TRANSPARENT);
                        if (bgCircle != null) {
                            bgCircle.setBackgroundResource(R.color.transform);
                        }
                        nextMonthDay++;
                    }
                }
			}
		}
		// Month rows carry ids; week rows do not, so after week frames are drawn this lookup
		// yields null and the visibility block is skipped.
		View firLastRow = firstCalendar.findViewById(CALENDAR_ROWID + ROWS_TOTAL - 1);
		View secLastRow = secondCalendar.findViewById(CALENDAR_ROWID + ROWS_TOTAL - 1);
		//最后一行
		if (monthDays <= (8 - startWeekDay - preMonth + 7 * (ROWS_TOTAL -2))) {//最后一行没有本月的日期时隐藏
			if (firLastRow != null) {
				firLastRow.setVisibility(GONE);
				secLastRow.setVisibility(GONE);
			}
		}else {
			if (firLastRow != null) {
				firLastRow.setVisibility(VISIBLE);
				secLastRow.setVisibility(VISIBLE);
			}
		}
		// Default selection is applied only after all cells and DayMods are in place, because
		// selecting performs a click that reads mDayArray.
		if (isClickable) {
			selectMonthDay();
		}
	}
	
	/**
	 * 星期布局
	 */
	private void drawWeekFrame(LinearLayout oneCalendar) {
		drawTitle(oneCalendar);
		// 日历内容的linearlayout
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		oneCalendar.addView(content);
		for (int i = 0; i < 1; i++) {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(layoutParams);
			content.addView(row);
			for (int j = 0; j < COLS_TOTAL; j++) {
				RelativeLayout col = new RelativeLayout(getContext());
				col.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				col.setClickable(true);
				row.addView(col);
				col.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int row = 0;
						ViewGroup parent = (ViewGroup) v.getParent();
						int col = 0;
						for (int i = 0; i < parent.getChildCount(); i++) {
							if (v.equals(parent.getChildAt(i))) {
								col = i;
								break;
							}
						}
						ViewGroup pparent = (ViewGroup) parent.getParent();
						for (int i = 0; i < pparent.getChildCount(); i++) {
							if (parent.equals(pparent.getChildAt(i))) {
								row = i;
								break;
							}
						}
						if (onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(v, row, col, mWeekDayArray[row][col]);
						}
					}
				});
				setClickDayListener();
			}
		}
	}
	
	/**
	 * Fills the single row with the Monday-first week containing showWeekDay of the shown month.
	 * The first cells may be previous-month days and the last cells next-month days.
	 */
	public void setCalendarWeek(boolean isClickable) {
	    todayView = null;
	    firstMonthDayView = null;
	    isFirstDay = true;
		int nextMonthDay = 1;// 当前绘制的下个月日期
		int lastMonthDays = getDateNum(calendarday.getYear(), calendarday.getMonth() - 1);// 上个月天数
		int preMonthDays;// 本周需要显示的上个月天数
		// Weekday of showWeekDay, 0 = Sunday.
		int showDayWeek = getDayWeek(calendarday, showWeekDay);
		if (showDayWeek == startWeekDay) {
			preMonthDays = 0;
		} else if (startWeekDay < showDayWeek) {
			preMonthDays = showDayWeek - startWeekDay -showWeekDay + 1;
			if (preMonthDays < 0) {// 0-6号
				preMonthDays = 0;
			}
		}else {
			preMonthDays = showDayWeek + 7 - showWeekDay;
			if (preMonthDays < 0) {// 7号以后的周日
				preMonthDays = 0;
			}
		}
		int firstDay;// 本周第一列的日期
		int thisMonthDay;// 当前绘制的本月日期
		// Without leading days the row starts at this month's Monday. Day 10 on a Friday (5) gives
		// 10-4 = 6; a Sunday 12 gives 12+1-0-7 = 6.
		if(preMonthDays == 0){//上个月不显示，则第一天是本月周显示的第showDayWeek天
			if (showDayWeek >= startWeekDay) {
				firstDay = showWeekDay - (showDayWeek - startWeekDay);
			}else {//0-6周
				firstDay = showWeekDay + startWeekDay - showDayWeek - 7;
			}
			thisMonthDay = firstDay;
		}else{
			// With leading days the first cell is a previous-month date, e.g. a 30-day month with
			// 2 leading days starts at 29, and the current month starts at 1.
			firstDay = lastMonthDays - preMonthDays + 1;
			thisMonthDay = 1;
		}
		for (int k = 0; k < COLS_TOTAL; k++) {
			if (k == 0 && preMonthDays > 0) { // 第一列,前面用上个月的日期填充
				int preMonthYear;
				int preMonthTmp;
				if (calendarday.getMonth() == 0) {// 1月的上个月是上一年的12月
					preMonthYear = calendarday.getYear() - 1;
					preMonthTmp = 11;
				} else {// 一般的减一
					preMonthYear = calendarday.getYear();
					preMonthTmp = calendarday.getMonth() - 1;
				}
				for (int m = 0; m < preMonthDays; m++) {
					int day = firstDay + m;
					RelativeLayout group = getDateView(0, m);
					group.setGravity(Gravity.TOP);
					if (group.getChildCount() == 0) {
						LayoutInflater.from(getContext()).inflate(R.layout.item_sincalendar_day_ll, group);
					}
					TextView view = (TextView) group.findViewById(R.id.item_day_tv);
					view.setText("" + day);
					view.setTextColor(COLOR_TX_OTHER_MONTH_DAY);
					mWeekDayArray[0][m] = setDayMod(day, preMonthTmp, preMonthYear, group);
					view.setBackgroundColor(Color.TRANSPARENT);//上一个月的，应该是默认黑色背景
				}
				// k resumes at column preMonthDays after the k++.
				k = preMonthDays - 1;
			}
			else {
				RelativeLayout group = getDateView(0, k);
				group.setGravity(Gravity.TOP);
				if (group.getChildCount() == 0) {
					View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_sincalendar_day_ll, null);
					group.addView(inflate);
				}
				TextView view = (TextView) group.findViewById(R.id.item_day_tv);
				View bgCircle = group.findViewById(R.id.bg_circle);
				// Past the month's length the remaining cells become next-month days numbered from
				// 1.
				if (thisMonthDay <= getDateNum(calendarday.getYear(), calendarday.getMonth())) {
					mWeekDayArray[0][k] = setDayMod(thisMonthDay, calendarday.getMonth(), calendarday.getYear(), group);
					view.setText("" + thisMonthDay);
					drawDayMarks(view, mWeekDayArray[0][k].getDate());
					if (thisMonthDay == thisday.getDate() && thisday.getMonth() == calendarday.getMonth() && thisday.getYear() == calendarday
							.getYear()) {
						todayView = group;
						mWeekDayArray[0][k] = setDayMod(thisMonthDay, calendarday.getMonth(), calendarday.getYear(), group, true);
						view.setTextColor(COLOR_TX_THIS_DAY);
						if (bgCircle != null){
							bgCircle.setBackgroundResource(R.drawable.circle_today);
                        }
                    } else if (thisday.getMonth() == calendarday.getMonth() && thisday.getYear() == calendarday.getYear()) {
                        view.setTextColor(COLOR_TX_THIS_MONTH_DAY);
                        if (bgCircle != null) {
                            bgCircle.setBackgroundResource(R.color.transform);
                        }
                    } else {
                        view.setTextColor(COLOR_TX_OTHER_MONTH_DAY);
                        if (bgCircle != null) {
                            bgCircle.setBackgroundResource(R.color.transform);
                        }
                    }
                    thisMonthDay++;
                } else {
                    // 本月的日期已经全部填充完毕，变成下一个月
					if (calendarday.getMonth() == 11) {// 12月的下个月是下一年的1月
						mWeekDayArray[0][k] = setDayMod(nextMonthDay, 0, calendarday.getYear() + 1, group);
					} else {// 一般的加一
						mWeekDayArray[0][k] = setDayMod(nextMonthDay, calendarday.getMonth() + 1, calendarday.getYear(), group);
					}
					view.setText("" + nextMonthDay);
					view.setTextColor(COLOR_TX_OTHER_MONTH_DAY);
					view.setBackgroundColor(Color.TRANSPARENT);
					if (bgCircle != null) {
						bgCircle.setBackgroundResource(R.color.transform);
					}
					nextMonthDay++;
				}
			}
		}
		// Selection runs after mWeekDayArray is complete, because selecting triggers a click that
		// reads it.
		if (isClickable) {
			selectWeekDay();
		}
	}

	/**
	 * 显示日历
	 * @param year
	 * @param month 从1开始
	 */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month - 1;
		calendarday = new Date((calendarYear - 1900), calendarMonth, 1);
		if (calendarMode == WEEKMODE) {
			showWeekDay = 1;
			setCalendarWeek(true);
		} else {
			setCalendarDate(true);
		}
	}

	/**
	 * Uses the system clock rather than thisday. In week mode it shows the week containing the
	 * current day.
	 */
	public void showCalendar() {
		Date d = new Date();
		calendarYear = d.getYear() + 1900;
		calendarMonth = d.getMonth();
		calendarday = new Date((calendarYear - 1900), calendarMonth, 1);
		if (calendarMode == WEEKMODE) {
			showWeekDay = d.getDate();
			setCalendarWeek(true);
		} else {
			setCalendarDate(true);
		}
	}
	
	/**
	 * Returns to the month containing thisday and, in week mode, its week, then applies the
	 * default selection.
	 */
	public void showToday() {
		calendarYear = thisday.getYear() + 1900;
		calendarMonth = thisday.getMonth();
		calendarday = new Date((calendarYear - 1900), calendarMonth, 1);
		if (calendarMode == MONTHMODE) {
			setCalendarDate(true);
		}
		if (calendarMode == WEEKMODE) {
			showWeekDay = thisday.getDate();
			setCalendarWeek(true);
		}
	}
	
	
	/**
	 * Unlike setMode, this rebuilds both pages for the new mode and selects a default day.
	 */
	public void changeMode(int mode) {
        calendarMode = mode;
        if (calendarMode == MONTHMODE) {
        	drawMonthCalendar(true);
        }
        if (calendarMode == WEEKMODE) {
        	drawWeekCalendar(true);
        }
	}
	
	/**
	 * The target page is switched before filling so that the hidden page gets the new month.
	 * showNext then brings it in with the left-push animations; with two children, it shows the
	 * other page.
	 */
	public synchronized void nextMonth() {
		if (currentCalendar == firstCalendar) {
			currentCalendar = secondCalendar;
		}else {
			currentCalendar = firstCalendar;
		}
		setInAnimation(push_left_in);
        setOutAnimation(push_left_out);
		
		// Month 11 (December) rolls to month 0 of the next year.
		if (calendarMonth == 11) {
		    calendarYear++;
			calendarMonth = 0;
		} else {
			calendarMonth++;
		}
		calendarday = new Date((calendarYear - 1900), calendarMonth, 1);
		setCalendarDate(true);
		showNext();
	}

	/**
	 * Mirror of nextMonth: month 0 rolls back to month 11 of the previous year, and the page comes
	 * in with the right-push animations.
	 */
	public synchronized void lastMonth() {
		if (currentCalendar == firstCalendar) {
			currentCalendar = secondCalendar;
		}else {
			currentCalendar = firstCalendar;
		}
		setInAnimation(push_right_in);
        setOutAnimation(push_right_out);
        
		if (calendarMonth == 0) {
			calendarYear--;
			calendarMonth = 11;
		} else {
			calendarMonth--;
		}
		calendarday = new Date((calendarYear - 1900), calendarMonth, 1);
		setCalendarDate(true);
		showPrevious();
	}
	
	
	/**
	 * Moves showWeekDay forward 7 days and fills the hidden page. If that passes the month end, it
	 * moves to the next month: for a 31-day month, day 28 becomes day 4 of the next month.
	 */
	public synchronized void nextWeek() {
		if (currentCalendar == firstCalendar) {
			currentCalendar = secondCalendar;
		}else {
			currentCalendar = firstCalendar;
		}
		setInAnimation(push_left_in);
        setOutAnimation(push_left_out);
		// Taken from calendarday before the month changes, so it is the length of the month being
		// left, which the subtraction needs.
		int lastday = getDateNum(calendarday.getYear(), calendarday.getMonth());
		if (showWeekDay + 7 > lastday) {
		    if (calendarMonth == 11) {
		        calendarYear++;
		        calendarMonth = 0;
		    } else {
		        calendarMonth++;
		    }
		    showWeekDay = showWeekDay + 7 - lastday;
		}else {
		    showWeekDay = showWeekDay + 7;
		}
		calendarday = new Date((calendarYear - 1900), calendarMonth, 1);
		setCalendarWeek(true);
		showNext();
	}

	/**
	 * Moves showWeekDay back 7 days. When it is 7 or less, it moves to the previous month: day 3
	 * with a 30-day previous month becomes day 26.
	 */
	public synchronized void lastWeek() {
		if (currentCalendar == firstCalendar) {
			currentCalendar = secondCalendar;
		}else {
			currentCalendar = firstCalendar;
		}
		setInAnimation(push_right_in);
        setOutAnimation(push_right_out);
        // Computed before calendarMonth changes, so it refers to the month before the one
        // currently shown.
        int lastMonthLastday = getDateNum(calendarday.getYear(), calendarday.getMonth() - 1);
		if (showWeekDay <= 7) {
            if (calendarMonth == 0) {
                calendarYear--;
                calendarMonth = 11;
            } else {
                calendarMonth--;
            }
            showWeekDay = showWeekDay + lastMonthLastday - 7;
        }else {
        	showWeekDay = showWeekDay - 7;
		}
		calendarday = new Date((calendarYear - 1900), calendarMonth, 1);
		setCalendarWeek(true);
		showPrevious();
	}
	

	/**
	 * add day has something
	 * 
	 * @param date
	 * @param resId
	 */
	public void addMark(Date date, int resId) {
		addMark(format(date), resId);
	}

	/**
	 * add day has something
	 * 
	 * @param date
	 *            : "2015-05-05"
	 * @param resId
	 */
	public void addMark(String date, int resId) {
		marksMap.put(date, resId);
		drawCalendar(true);
	}

	public void setCalendarDayBgColor(Date date, int resId) {
		setCalendarDayBgColor(format(date), resId);
	}

	/**
	 * Same key rule as addMark; the stored resource becomes the day TextView's background, and the
	 * view is redrawn at once.
	 */
	public void setCalendarDayBgColor(String date, int resId) {
		dayBgColorMap.put(date, resId);
		drawCalendar(true);
	}

	/**
	 * Adds all keys first and redraws once at the end, instead of once per date.
	 */
	public void setCalendarDaysBgColor(List<String> date, int resId) {
		for (int i = 0; i < date.size(); i++) {
			dayBgColorMap.put(date.get(i), resId);
		}
		drawCalendar(true);
	}

	public void setCalendarDayBgColor(String[] date, int resId) {
		for (int i = 0; i < date.length; i++) {
			dayBgColorMap.put(date[i], resId);
		}
		drawCalendar(true);
	}

	public void removeCalendarDayBgColor(Date date) {
		removeCalendarDayBgColor(format(date));
	}

	/**
	 * Removing a key that is not present just triggers the redraw.
	 */
	public void removeCalendarDayBgColor(String date) {
		dayBgColorMap.remove(date);
		drawCalendar(true);
	}

	public void removeAllBgColor() {
		dayBgColorMap.clear();
		drawCalendar(true);
	}

	/**
	 * Gives a day of the shown month the background color set for it and its mark below the
	 * number, or clears both.
	 */
	private void drawDayMarks(TextView view, Date date) {
		// A missing entry passes 0 to setBackgroundResource, which clears any background left from
		// an earlier fill of this reused view.
		Integer bgColor = dayBgColorMap.get(format(date));
		view.setBackgroundResource(bgColor == null ? 0 : bgColor);
		Integer mark = marksMap.get(format(date));
		// The mark is set as the bottom compound drawable; 0 removes it.
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, mark == null ? 0 : mark);
	}

	/**
	 * Returns the DayMod of the current fill at that month cell; indexes go up to 5 and 6.
	 */
	public DayMod getMonthDateView(int i, int j) {
		return mDayArray[i][j];
	}

	private String getWeekDayStr(int id) {
		return weekday[(id + 1) % 7];
	}

	/**
	 * Simulates a click on a cell of the current page, so it goes through the same listener path
	 * as a touch.
	 */
	public void selectDay(int i, int j) {
		View child = getDateView(i, j);
		child.performClick();
	}
	
	public void selectDay(View view) {
		view.performClick();
	}
	
	/**
	 * @param year
	 * @param month
	 * @param day < 1 do last month
	 */
	public void selectDayInWeekMode(int year,int month,int day) {
		if (day<1) {
			month--;
			if (month<1) {
				year--;
				month = 12;
			}
			day = getDateNum(year - 1900, month - 1);
		}
		// selectedDay is set before drawing so that drawWeekCalendar jumps to that date's week.
		selectedDay = new DayMod();
		Date date = new Date();
		// The 1st first, so that neither year nor month rolls over on a longer current month.
		date.setDate(1);
		date.setYear(year - 1900);
		date.setMonth(month - 1);
		date.setDate(day);
		selectedDay.setDate(date);
		// Shows the chosen date as year.month.day without zero padding.
		GlobalHelper.toast(mCtx, (selectedDay.getDate().getYear() + 1900) + "." + (selectedDay.getDate().getMonth() + 1) + "." + selectedDay.getDate()
				.getDate());
		// Drawn without default selection so that the click below selects exactly this day.
		drawWeekCalendar(false);
		View weekSelectView = getWeekSelectView();
		if (weekSelectView == null) {
			return;
		}
		weekSelectView.performClick();
	}
	
	/**
	 * selct the day when first load and next load 
	 */
	private void selectMonthDay() {
	    View monthSelectView = getMonthSelectView();
        if (todayView != null) {
            selectDay(todayView);
        } else if (firstMonthDayView != null){
            selectDay(firstMonthDayView);
        } else if (monthSelectView != null) {
            selectDay(monthSelectView);
        }
	}
	
	/**
	 * selct the day when first load and next load 
	 */
	private void selectWeekDay() {
		View weekSelectView = getWeekSelectView();
		if (weekSelectView != null) {
			selectDay(weekSelectView);
		} else if (todayView != null){
			selectDay(todayView);
		}else {
			selectDay(0, 0);
		}
	}
	
	/**
	 * @return 选中的日期在月固定的第几个;
	 *         成功返回动态VIEW,没找到返回null;
	 */
	public View getMonthSelectView() {
		View view = null;
		if (selectedDay == null) {
			return view;
		}
		for (int row = 0; row < ROWS_TOTAL; row++) {
			for (int col = 0; col < COLS_TOTAL; col++) {
				if (selectedDay.getDate().equals(mDayArray[row][col].getDate())) {
					return mDayArray[row][col].getDayView();
				}
			}
		}
		return view;
	}
	
	/**
	 * @return 选中的日期在星期固定的第几个;
	 *         成功返回动态VIEW,没找到返回null;
	 */
	public View getWeekSelectView() {
		View view = null;
		if (selectedDay == null) {
			return view;
		}
		Date selectDate = selectedDay.getDate();
		int selectYear = selectDate.getYear() + 1900;
		int selectMonth = selectDate.getMonth() + 1;
		int selectDay = selectDate.getDate();
		for (int col = 0; col < COLS_TOTAL; col++) {
			Date date = mWeekDayArray[0][col].getDate();
			int year = date.getYear() + 1900;
			int month = date.getMonth() + 1;
			int day = date.getDate();
			if (selectYear != year || selectMonth != month || selectDay != day) {
				continue;
			}
			return mWeekDayArray[0][col].getDayView();
		}
		return view;
	}
	
	
	/**
	 * Only records the mode; nothing is redrawn until a draw or show call.
	 */
	public void setMode(int mode) {
		calendarMode = mode;
	}

	/**
	 * year is the 1900-based offset and month is 0-based, as the Date constructor expects. The tag
	 * is unpadded, e.g. month index 4 and day 5 give a tag ending in "_5_5".
	 */
	private DayMod setDayMod(int day, int month, int year, View view) {
        mDay = new DayMod();
	    mDay.setTag(year + 1900 + "_" + (month + 1) + "_" + day);
        mDay.setDate(new Date(year, month, day));
        mDay.setDayView(view);
		return mDay;
	}
	
	/**
	 * Same as the other overload, but also sets the today flag read by the click listener.
	 */
	private DayMod setDayMod(int day, int month, int year, View view, boolean today) {
        mDay = new DayMod();
        mDay.setToday(today);
	    mDay.setTag(year + 1900 + "_" + (month + 1) + "_" + day);
        mDay.setDate(new Date(year, month, day));
        mDay.setDayView(view);
		return mDay;
	}

	/**
	 * 得到某年某月的天数
	 * 
	 * @param year
	 * @param month
	 *            实际从0开始,3月则是2
	 */
	private int getDateNum(int year, int month) {
		Calendar time = Calendar.getInstance();
		time.clear();
		time.set(Calendar.YEAR, year + 1900);
		time.set(Calendar.MONTH, month);// 注意,Calendar对象默认的月份是实际月份-1,范围从0-11
		return time.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * With date as the 1st, (length + weekday of the 1st - 1) % 7 gives the last day's weekday: a
	 * 30-day month starting Wednesday gives (30+3-1)%7 = 4, Thursday.
	 */
	private int getLastDayWeek(Date date) {
		int lastday = getDateNum(date.getYear(), date.getMonth());
		int oneDayWeek = date.getDay();
		return (lastday + oneDayWeek - 1) % 7;
	}

    /**
     * Day of week (0 = Sunday) of day `day` in the month of `date`, where `date` is the 1st.
     * If the 1st is a Wednesday (3), day 10 gives (3 + 9) % 7 = 5, a Friday.
     */
    private int getDayWeek(Date date, int day) {
        int currentDay = date.getDate();
        int currentWeek = date.getDay();
        //求两个日期相隔多少天
        int dayOffset = day - currentDay;
        return Math.abs(currentWeek + dayOffset) % 7;
    }
    
	/**
	 * Child 1 of the current page is the grid container (child 0 is the title), then row i and
	 * column j. This throws if the frames have not been drawn.
	 */
	private RelativeLayout getDateView(int i, int j) {
		return (RelativeLayout) ((LinearLayout) ((LinearLayout) (currentCalendar).getChildAt(1)).getChildAt(i)).getChildAt(j);
	}

	/**
	 * Formats a Date into a date string.
	 */
	private String format(Date d) {
		/* getMonth(), getDate() are deprecated! */
		return addZero((d.getYear() + 1900), 4) + "-" + addZero(d.getMonth() + 1, 2) + "-" + addZero(d.getDate(), 2);
	}

	/**
	 * For width 2, values below 10 get one leading zero (5 becomes "05"); width 4 pads by range,
	 * e.g. 5 becomes "0005". Other values are returned as is.
	 */
	private static String addZero(int i, int count) {
		if (count == 2) {
			if (i < 10) {
				return "0" + i;
			}
		} else if (count == 4) {
			if (i < 10) {
				return "000" + i;
			} else if (i < 100 && i > 10) {
				return "00" + i;
			} else if (i < 1000 && i > 100) {
				return "0" + i;
			}
		}
		return "" + i;
	}

    /**
     * Shared click handler for every cell. It records the clicked DayMod, logs it as JSON and, for
     * a new selection, clears the old circle. It then draws the selected circle (except on today,
     * which keeps its today circle) and notifies the public listener.
     */
    private void setClickDayListener() {
        onCalendarClickListener = new OnCalendarClickListener() {
            @Override
            public void onCalendarClick(View v, int row, int col, DayMod clickedDay) {
                selectedDay = clickedDay;
                GlobalHelper.logD("clicked_day", 
                        GlobalHelper.parseObject2JsonString(clickedDay));
                // Repeated clicks on the same selection, including default selections performed by
                // a refill, are ignored here.
                if (!selectedDay.equals(lastSelectedDay)) {//防止多次点击
                    lastSelectedDay = selectedDay;
                    transformDayCircleView();//重置上一个选中的视图;
                    if (!clickedDay.isToday()) {//切换视图，今天除外;
                        changeCircleDrawable(v);
                    }
                    if (mOnDayClickListener != null) {
                        mOnDayClickListener.onDayClick(v,row,col,clickedDay);
                    }
                }
            }
        };
    }
    
    /**
     * Only cells given the selected circle are ever stored, so today's circle is never reset here.
     */
    private void transformDayCircleView() {
        if (lastClickedView != null) {
            lastClickedView.findViewById(R.id.bg_circle).setBackgroundResource(R.color.transform);
        }
    }
    
    /**
     * Stores v so that the next new selection can clear its circle.
     */
    private void changeCircleDrawable(final View v) {
        View bgCircle = v.findViewById(R.id.bg_circle);
        if (bgCircle != null) {
            bgCircle.setBackgroundResource(R.drawable.circle_selected_day);
        }
        lastClickedView = v;
    }
	
	/**
	 * The gesture detector sees every event, even those aimed at child cells. Each callback here
	 * returns false, so events still go on to the cells and clicks work.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if  (gd != null && gd.onTouchEvent(ev)) { 
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gd.onTouchEvent(event);
	}
	
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	/**
	 * A swipe left (start X more than 20 px beyond end X, e.g. 300 to 200) shows the next month or
	 * week, and a swipe right of over 20 px shows the previous one. It returns false so the event
	 * is not consumed.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1.getX() - e2.getX() > 20) {
		    if (calendarMode == MONTHMODE) {
		        nextMonth();
		    }
		    if (calendarMode == WEEKMODE) {
		        nextWeek();
		    }
		} else if (e1.getX() - e2.getX() < -20) {
		    if (calendarMode == MONTHMODE) {
		        lastMonth();
		    }
            if (calendarMode == WEEKMODE) {
                lastWeek();
            }
		}
		return false;
	}

    /**
     * Internal hook between cell click handlers and selection handling; setClickDayListener
     * replaces it.
     */
    public interface OnCalendarClickListener {
        void onCalendarClick(View v, int row, int col, DayMod date);
    }
    /**
     * Public callback, invoked only when the selection changes to a different DayMod.
     */
    public interface OnDayClickListener {
        void onDayClick(View v, int row, int col, DayMod date);
    }
    
    public void setOnDayClickListener(OnDayClickListener mOnDayClickListener){
        this.mOnDayClickListener=mOnDayClickListener;
    }
    
    public Date getThisday() {
        return thisday;
    }

    /**
     * Does not redraw; the new value affects highlighting from the next fill.
     */
    public void setThisday(Date thisday) {
        this.thisday = thisday;
    }

    /**
     * Returns the same map the view reads, so direct edits show up only after the next redraw.
     */
    public Map<String, Integer> getDayBgColorMap() {
        return dayBgColorMap;
    }

    /**
     * Replaces the lookup map without redrawing.
     */
    public void setDayBgColorMap(Map<String, Integer> dayBgColorMap) {
        this.dayBgColorMap = dayBgColorMap;
    }

}
