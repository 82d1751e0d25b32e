/*
 * A horizontal or vertical LinearLayout whose height is tied to its width by a float ratio, read
 * once in the constructor from ratio_ll_xy, with 1 as the default.
 */
package com.engine.view.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvanix.OWSCalendar.R;

public class RatioLinearLayoutX2Y extends LinearLayout {

    private float ratio;

    public RatioLinearLayoutX2Y(Context context) {
        this(context, null);
    }

    public RatioLinearLayoutX2Y(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioLinearLayoutX2Y(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ratio = RatioUtils.getRatio(context, attrs, R.styleable.RatioLinearLayoutX2Y, R.styleable.RatioLinearLayoutX2Y_ratio_ll_xy, 1);
    }

    /**
     * The parent's height spec is replaced by one that RatioUtils.X2Y derives from the width spec,
     * so children are measured against that derived height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, RatioUtils.X2Y(widthMeasureSpec, ratio));
    }

}
