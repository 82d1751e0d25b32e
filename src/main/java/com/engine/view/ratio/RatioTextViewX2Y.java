/*
 * A TextView whose height is tied to its width by a float ratio, read once in the constructor from
 * the ratio_tv_xy attribute, with 1 as the default.
 */
package com.engine.view.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvanix.OWSCalendar.R;

public class RatioTextViewX2Y extends TextView {

    private float ratio;

    public RatioTextViewX2Y(Context context) {
        this(context, null);
    }

    public RatioTextViewX2Y(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioTextViewX2Y(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ratio = RatioUtils.getRatio(context, attrs, R.styleable.RatioTextViewX2Y, R.styleable.RatioTextViewX2Y_ratio_tv_xy, 1);
    }

    /**
     * The parent's height spec is dropped, and super measures with a height spec that
     * RatioUtils.X2Y builds from the width spec and the ratio.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, RatioUtils.X2Y(widthMeasureSpec, ratio));
    }

}
