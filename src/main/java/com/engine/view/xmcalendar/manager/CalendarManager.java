package com.engine.view.xmcalendar.manager;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * Holds what the calendar shows: the state (one week or the whole month), the unit shown (a
 * {@link Week} or a {@link Month}) and the selected day, paging only within the min and max
 * dates.
 */
public class CalendarManager {

	public static enum State {
		MONTH, WEEK
	}

	private final LocalDate mMinDate;
	private final LocalDate mMaxDate;
	private State mState;
	private LocalDate mSelected;
	/** The first day of the unit shown. */
	private LocalDate mShown;
	private Object mUnit;

	public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
		this.mSelected = selected;
		this.mState = state;
		this.mMinDate = minDate;
		this.mMaxDate = maxDate;
		this.mShown = unitStart(selected);
		build();
	}

	public State getState() {
		return mState;
	}

	public LocalDate getSelectedDay() {
		return mSelected;
	}

	/**
	 * The unit shown: a {@link Week} in WEEK state, a {@link Month} in MONTH state.
	 */
	public Object getUnits() {
		return mUnit;
	}

	/**
	 * Selects the date within the unit shown.
	 * 
	 * @return whether the selection changed
	 */
	public boolean selectDay(LocalDate date) {
		if (date.equals(mSelected)) {
			return false;
		}
		mSelected = date;
		build();
		return true;
	}

	/**
	 * Shows the week or month before, unless it lies wholly before the min date.
	 */
	public boolean prev() {
		LocalDate from = mState == State.WEEK ? mShown.minusWeeks(1) : mShown.minusMonths(1);
		LocalDate to = mState == State.WEEK ? from.plusDays(6) : from.dayOfMonth().withMaximumValue();
		if (to.isBefore(mMinDate)) {
			return false;
		}
		mShown = from;
		build();
		return true;
	}

	/**
	 * Shows the week or month after, unless it lies wholly after the max date.
	 */
	public boolean next() {
		LocalDate from = mState == State.WEEK ? mShown.plusWeeks(1) : mShown.plusMonths(1);
		if (from.isAfter(mMaxDate)) {
			return false;
		}
		mShown = from;
		build();
		return true;
	}

	/**
	 * Switches WEEK to MONTH and back, showing the week or month of the selected day.
	 */
	public void toggleView() {
		mState = mState == State.WEEK ? State.MONTH : State.WEEK;
		mShown = unitStart(mSelected);
		build();
	}

	private LocalDate unitStart(LocalDate date) {
		return mState == State.WEEK ? date.withDayOfWeek(DateTimeConstants.MONDAY) : date
				.withDayOfMonth(1);
	}

	private void build() {
		LocalDate today = LocalDate.now();
		if (mState == State.WEEK) {
			mUnit = new Week(mShown, today, mSelected, mMinDate, mMaxDate, mSelected);
		} else {
			mUnit = new Month(mShown, today, mSelected, mMinDate, mMaxDate);
		}
	}
}
