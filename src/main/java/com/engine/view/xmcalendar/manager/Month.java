package com.engine.view.xmcalendar.manager;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * A month as the rows of weeks that cover it, from the week of its first day to the week of its
 * last day.
 */
public class Month {

	private final LocalDate mFrom;
	private final LocalDate mTo;
	private final List<Week> mWeeks = new ArrayList<Week>();

	/**
	 * @param date any day of the month
	 */
	public Month(LocalDate date, LocalDate today, LocalDate selected, LocalDate minDate,
			LocalDate maxDate) {
		mFrom = date.withDayOfMonth(1);
		mTo = mFrom.dayOfMonth().withMaximumValue();
		Week week = new Week(mFrom, today, selected, minDate, maxDate, mFrom);
		while (!week.getFrom().isAfter(mTo)) {
			mWeeks.add(week);
			week = new Week(week.getFrom().plusWeeks(1), today, selected, minDate, maxDate, mFrom);
		}
	}

	public List<Week> getWeeks() {
		return mWeeks;
	}

	/**
	 * The first day of the month.
	 */
	public LocalDate getFrom() {
		return mFrom;
	}

	/**
	 * The last day of the month.
	 */
	public LocalDate getTo() {
		return mTo;
	}
}
