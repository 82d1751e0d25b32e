package com.engine.view.xmcalendar.manager;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Seven days, Monday to Sunday, around a date.
 */
public class Week {

	private final LocalDate mFrom;
	private final LocalDate mTo;
	private final List<Day> mDays = new ArrayList<Day>();

	/**
	 * @param date any day of the week
	 * @param month a day of the month the calendar shows; its days are the current ones
	 */
	public Week(LocalDate date, LocalDate today, LocalDate selected, LocalDate minDate,
			LocalDate maxDate, LocalDate month) {
		mFrom = date.withDayOfWeek(DateTimeConstants.MONDAY);
		mTo = mFrom.plusDays(6);
		for (int i = 0; i < 7; i++) {
			LocalDate day = mFrom.plusDays(i);
			boolean enabled = !day.isBefore(minDate) && !day.isAfter(maxDate);
			boolean current = day.getYear() == month.getYear()
					&& day.getMonthOfYear() == month.getMonthOfYear();
			mDays.add(new Day(day, day.equals(today), day.equals(selected), enabled, current));
		}
	}

	public List<Day> getDays() {
		return mDays;
	}

	public LocalDate getFrom() {
		return mFrom;
	}

	public LocalDate getTo() {
		return mTo;
	}
}
