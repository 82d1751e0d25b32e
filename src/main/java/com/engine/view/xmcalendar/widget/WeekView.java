package com.engine.view.xmcalendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One row of the calendar (week_layout): seven day cells side by side.
 */
public class WeekView extends LinearLayout {

	public WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
