package com.engine.view.xmcalendar.manager;

import android.icu.util.ChineseCalendar;

import org.joda.time.LocalDate;

/**
 * One cell of the calendar: a date with the flags the grid draws it by.
 */
public class Day {

	private static final String[] CHINA_MONTH = { "正月", "二月", "三月", "四月", "五月", "六月", "七月",
			"八月", "九月", "十月", "冬月", "腊月" };
	private static final String[] CHINA_DAY_TEN = { "初", "十", "廿" };
	private static final String[] CHINA_NUMBER = { "一", "二", "三", "四", "五", "六", "七", "八", "九",
			"十" };

	private final LocalDate mDate;
	private final boolean mToday;
	private final boolean mSelected;
	private final boolean mEnabled;
	private final boolean mCurrent;

	public Day(LocalDate date, boolean today, boolean selected, boolean enabled, boolean current) {
		this.mDate = date;
		this.mToday = today;
		this.mSelected = selected;
		this.mEnabled = enabled;
		this.mCurrent = current;
	}

	public LocalDate getDate() {
		return mDate;
	}

	public String getText() {
		return String.valueOf(mDate.getDayOfMonth());
	}

	public boolean isToday() {
		return mToday;
	}

	public boolean isSelected() {
		return mSelected;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	/**
	 * True when the day belongs to the month the calendar shows.
	 */
	public boolean isCurrent() {
		return mCurrent;
	}

	/**
	 * The lunar date of the day: the month's name on its first day (e.g. 正月, 闰四月), otherwise
	 * the day's name (初二 ... 三十).
	 */
	public String getChinaDate() {
		ChineseCalendar chinese = new ChineseCalendar(mDate.toDate());
		int day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
		if (day == 1) {
			int month = chinese.get(ChineseCalendar.MONTH);
			boolean leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
			return (leap ? "闰" : "") + CHINA_MONTH[month];
		}
		if (day == 10) {
			return "初十";
		} else if (day == 20) {
			return "二十";
		} else if (day == 30) {
			return "三十";
		}
		return CHINA_DAY_TEN[day / 10] + CHINA_NUMBER[(day - 1) % 10];
	}
}
