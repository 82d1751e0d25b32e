/*
 * A RelativeLayout whose height is tied to its width by a float ratio, read once in the
 * constructor from ratio_rl_xy, with 1 as the default.
 */
package com.engine.view.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calvanix.OWSCalendar.R;

public class RatioRelativeLayoutX2Y extends RelativeLayout {

    private float ratio;

    public RatioRelativeLayoutX2Y(Context context) {
        this(context, null);
    }

    public RatioRelativeLayoutX2Y(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRelativeLayoutX2Y(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ratio = RatioUtils.getRatio(context, attrs, R.styleable.RatioRelativeLayoutX2Y, R.styleable.RatioRelativeLayoutX2Y_ratio_rl_xy, 1);
    }

    /**
     * The parent's height spec is replaced by one that RatioUtils.X2Y derives from the width spec
     * and the ratio, so children are measured against that derived height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, RatioUtils.X2Y(widthMeasureSpec, ratio));
    }

}
