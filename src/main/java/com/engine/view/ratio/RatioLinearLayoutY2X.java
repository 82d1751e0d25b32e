/*
 * A LinearLayout whose width is tied to its height by a float ratio, read once in the constructor
 * from ratio_ll_yx, with 1 as the default.
 */
package com.engine.view.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvanix.OWSCalendar.R;

public class RatioLinearLayoutY2X extends LinearLayout {

    private float ratio;

    public RatioLinearLayoutY2X(Context context) {
        this(context, null);
    }

    public RatioLinearLayoutY2X(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioLinearLayoutY2X(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ratio = RatioUtils.getRatio(context, attrs, R.styleable.RatioLinearLayoutY2X, R.styleable.RatioLinearLayoutY2X_ratio_ll_yx, 1);
    }

    /**
     * The parent's width spec is replaced by one that RatioUtils.Y2X derives from the height spec,
     * so children are measured against that derived width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(RatioUtils.Y2X(heightMeasureSpec, ratio), heightMeasureSpec);
    }

}
