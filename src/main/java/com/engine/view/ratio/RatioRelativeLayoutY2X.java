/*
 * A RelativeLayout whose width is tied to its height by a float ratio, read once in the
 * constructor from ratio_rl_yx, with 1 as the default.
 */
package com.engine.view.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calvanix.OWSCalendar.R;

public class RatioRelativeLayoutY2X extends RelativeLayout {

    private float ratio;

    public RatioRelativeLayoutY2X(Context context) {
        this(context, null);
    }

    public RatioRelativeLayoutY2X(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRelativeLayoutY2X(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ratio = RatioUtils.getRatio(context, attrs, R.styleable.RatioRelativeLayoutY2X, R.styleable.RatioRelativeLayoutY2X_ratio_rl_yx, 1);
    }

    /**
     * The parent's width spec is replaced by one that RatioUtils.Y2X derives from the height spec
     * and the ratio, so the layout's children are measured against that derived width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(RatioUtils.Y2X(heightMeasureSpec, ratio), heightMeasureSpec);
    }

}
