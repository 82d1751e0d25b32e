package com.engine.view.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shared helpers of the ratio views: the ratio is read from a float attribute of a styleable, and
 * one side's measure spec is derived from the other side's size times the ratio.
 */
public class RatioUtils {

    /**
     * Reads the float at index of the given styleable, or defValue when the layout does not set it.
     */
    public static float getRatio(Context context, AttributeSet attrs, int[] styleable, int index, float defValue) {
        TypedArray array = context.obtainStyledAttributes(attrs, styleable);
        float ratio = array.getFloat(index, defValue);
        array.recycle();
        return ratio;
    }

    /**
     * Height spec from the width spec: height = width * ratio, exactly.
     */
    public static int X2Y(int widthMeasureSpec, float ratio) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        return View.MeasureSpec.makeMeasureSpec((int) (width * ratio), View.MeasureSpec.EXACTLY);
    }

    /**
     * Width spec from the height spec: width = height * ratio, exactly.
     */
    public static int Y2X(int heightMeasureSpec, float ratio) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        return View.MeasureSpec.makeMeasureSpec((int) (height * ratio), View.MeasureSpec.EXACTLY);
    }
}
