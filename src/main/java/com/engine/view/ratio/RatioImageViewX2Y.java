/*
 * An ImageView whose height is tied to its width by a float ratio, read once in the constructor
 * from the ratio_iv_xy attribute, with 1 as the default.
 */
package com.engine.view.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvanix.OWSCalendar.R;

public class RatioImageViewX2Y extends ImageView {

    private float ratio;

    public RatioImageViewX2Y(Context context) {
        this(context, null);
    }

    public RatioImageViewX2Y(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageViewX2Y(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ratio = RatioUtils.getRatio(context, attrs, R.styleable.RatioImageViewX2Y, R.styleable.RatioImageViewX2Y_ratio_iv_xy, 1);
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
