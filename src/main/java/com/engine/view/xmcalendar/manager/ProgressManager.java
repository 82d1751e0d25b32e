package com.engine.view.xmcalendar.manager;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.engine.view.xmcalendar.CollapseCalendarView;

/**
 * The state of one resize between the week row and the whole month. The month's rows are laid
 * out; the rows' box is cut to the current height and scrolled so that the selected week stays
 * in sight. The offset runs from 0 (one row) to the range (all rows).
 */
public class ProgressManager {

	private final LinearLayout mWeeksView;
	private final int mRowHeight;
	private final int mSelectedRow;
	private final int mRange;
	/** The calendar's height outside the rows (the week-day header). */
	private final int mOtherHeight;
	private int mOffset;

	ProgressManager(CollapseCalendarView calendarView, int rowCount, int selectedRow) {
		mWeeksView = calendarView.getWeeksView();
		mRowHeight = mWeeksView.getChildAt(0).getHeight();
		mSelectedRow = selectedRow;
		mRange = mRowHeight * (rowCount - 1);
		mOtherHeight = calendarView.getHeight() - mWeeksView.getHeight();
	}

	int getRange() {
		return mRange;
	}

	int getOffset() {
		return mOffset;
	}

	void setOffset(int offset) {
		mOffset = offset;
		ViewGroup.LayoutParams params = mWeeksView.getLayoutParams();
		params.height = mRowHeight + offset;
		mWeeksView.setLayoutParams(params);
		float progress = mRange > 0 ? offset * 1f / mRange : 1f;
		mWeeksView.scrollTo(0, Math.round(mSelectedRow * mRowHeight * (1 - progress)));
	}

	/**
	 * Gives the rows back their own height.
	 */
	void finish() {
		ViewGroup.LayoutParams params = mWeeksView.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mWeeksView.setLayoutParams(params);
		mWeeksView.scrollTo(0, 0);
	}

	/**
	 * The calendar's height at this point of the resize.
	 */
	public int getCurrentHeight() {
		return mOtherHeight + mRowHeight + mOffset;
	}
}
