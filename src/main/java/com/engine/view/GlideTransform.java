/*
 * A Glide bitmap transformation that crops images either to a circle with an optional colored
 * border, or to a rectangle with its own radius per corner. The constructors pick the mode and
 * settings, init builds the paints, and transform hands off to circleCrop or roundCrop. getId
 * builds a key from the mode's settings, so results with different settings are cached under
 * different keys. Output bitmaps are taken from Glide's BitmapPool when it has one of the right
 * size, and created otherwise.
 */
package com.engine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.engine.tool.GlobalHelper;

import java.util.Arrays;

public class GlideTransform extends BitmapTransformation {

    private Paint mBorderPaint;
    private float mBorderWidth;
    /**
     * A color resource id, turned into a color only when the border width is positive.
     */
    private int mBorderColorResId;
    private Paint mBitmapPaint;
    /**
     * Eight values, an x and a y radius for each corner, going clockwise from top-left as
     * Path.addRoundRect expects.
     */
    private float[] mCornerArr;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private boolean mIsCircle = true;
    private int mCornerRadius;

    public GlideTransform(Context context) {
        super(context);
        mIsCircle = true;
        init(context);
    }

    /**
     * The border width is used directly as a stroke width in bitmap pixels. Zero or less means no
     * border.
     */
    public GlideTransform(Context context, float borderWidth, int borderColorResId) {
        super(context);
        mIsCircle = true;
        mBorderWidth = borderWidth;
        mBorderColorResId = borderColorResId;
        init(context);
    }

    /**
     * Rounded-rectangle mode. A radius of zero leaves that corner square.
     */
    public GlideTransform(Context context, int leftTopCornerRadius, int rightTopCornerRadius, int rightBottomCornerRadius, int leftBottomCornerRadius) {
        super(context);
        mIsCircle = false;
        mCornerArr = new float[] {leftTopCornerRadius, leftTopCornerRadius, rightTopCornerRadius, rightTopCornerRadius, rightBottomCornerRadius, rightBottomCornerRadius, leftBottomCornerRadius, leftBottomCornerRadius};
        init(context);
    }

    /**
     * The same radius for all four corners.
     */
    public GlideTransform(Context context, int cornerRadius) {
        this(context, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        mCornerRadius = cornerRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return mIsCircle ? circleCrop(pool, toTransform) : roundCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Crops to a centered square. For a 300x200 source, size is 200, x is 50 and y is 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        // The shader draws the squared bitmap from the canvas origin at its own size, and the oval
        // drawn below decides which part shows.
        mBitmapPaint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF drawRect = new RectF();

        drawRect.set(0, 0, size, size);
        Path path = new Path();

        GlobalHelper.logD("glide2 circleCrop mBorderWidth: " + mBorderWidth);

        // mBorderPaint exists only when init saw a positive width, and this same check keeps it
        // from being used otherwise.
        if (mBorderWidth > 0) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // Example: with size 200 and border 10, the border oval spans 5..195 so its 10px
            // stroke covers 0..200. drawRect is then inset to 10..190, so the image circle sits
            // just inside the stroke.
            drawRect.set(mBorderWidth / 2f, mBorderWidth / 2f, size - mBorderWidth / 2f, size - mBorderWidth / 2f);  //修正要处理的矩形区域大小

            // 画边框
            RectF borderRect = new RectF();
            borderRect.set(drawRect);
            drawRect.inset(mBorderWidth / 2, mBorderWidth / 2);
            path.addOval(borderRect, Path.Direction.CW);
            canvas.drawPath(path, mBorderPaint);
        }

        // 裁剪圆型内容
        path.reset();
        // The path was reset just above, so the border oval is not filled a second time with the
        // bitmap paint.
        path.addOval(drawRect, Path.Direction.CW);
        canvas.drawPath(path, mBitmapPaint);

        return result;
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The output keeps the source size, and the shader fills the rounded rectangle with the
        // source at one-to-one scale.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        mBitmapPaint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        RectF drawRect = new RectF(0, 0, source.getWidth(), source.getHeight());
        Path path = new Path();
        path.addRoundRect(drawRect, mCornerArr, Path.Direction.CW);
        canvas.drawPath(path, mBitmapPaint);

        return result;
    }

    @Override
    public String getId() {
        // Cache key: the circle's border width and color, or the four corners' radii.
        return mIsCircle ? getClass().getName() + mBorderWidth + "_" + mBorderColorResId
                : getClass().getName() + Arrays.toString(mCornerArr);
    }

    private void init(Context context) {
        // One fill paint serves both crops, and its shader is replaced on every transform call.
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitmapPaint.setStyle(Paint.Style.FILL);

        GlobalHelper.logD("glide2 mBorderWidth: " + mBorderWidth);
        if (mBorderWidth > 0) {
            mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            // The border color is read from resources once, here, and reused for every circle
            // crop.
            mBorderPaint.setColor(context.getResources().getColor(mBorderColorResId));
            mBorderPaint.setStrokeWidth(mBorderWidth);
        }
    }

}
