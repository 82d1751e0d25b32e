package com.engine.view.xmcalendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvanix.OWSCalendar.R;

/**
 * A day's text that carries the state_current drawable state (the day belongs to the month
 * shown), so its colours can follow it.
 */
public class DayView extends TextView {

	private static final int[] STATE_CURRENT = { R.attr.state_current };

	private boolean mCurrent;

	public DayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrent(boolean current) {
		if (mCurrent != current) {
			mCurrent = current;
			refreshDrawableState();
		}
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		final int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mCurrent) {
			mergeDrawableStates(state, STATE_CURRENT);
		}
		return state;
	}
}
