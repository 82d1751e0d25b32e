package com.engine.model;

import android.view.View;
import android.widget.TextView;

import com.calvanix.OWSCalendar.R;

/**
 * Holds the text view of a date wheel item.
 */
public class WheelViewHolder {

    public TextView tView;

    public WheelViewHolder(View view) {
        tView = (TextView) view.findViewById(R.id.item_date_selector_tv);
    }
}
