/*
 * A TextView whose width is tied to its height by a float ratio, read once in the constructor from
 * the ratio_tv_yx attribute, with 1 as the default.
 */
package com.engine.view.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvanix.OWSCalendar.R;

public class RatioTextViewY2X extends TextView {

    private float ratio;

    public RatioTextViewY2X(Context context) {
        this(context, null);
    }

    public RatioTextViewY2X(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioTextViewY2X(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ratio = RatioUtils.getRatio(context, attrs, R.styleable.RatioTextViewY2X, R.styleable.RatioTextViewY2X_ratio_tv_yx, 1);
    }

    /**
     * The parent's width spec is dropped, and super measures with a width spec that RatioUtils.Y2X
     * builds from the height spec and the ratio.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(RatioUtils.Y2X(heightMeasureSpec, ratio), heightMeasureSpec);
    }

}
