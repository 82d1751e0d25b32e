/*
 * Stand-in for the SpinKit loading library's Sprite (outside code that no registry serves): an animated
 * Drawable drawing one arc that turns in its colour while started. Only what the app calls.
 */
package com.engine.view.loading.github.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Unlike SpinKit's abstract Sprite with a subclass per shape, this is concrete: white until
 * setColor, a 270-degree arc stroked at an eighth of the smaller side (at least 2 px), stepping 12
 * degrees every 16 ms.
 */
public class Sprite extends Drawable implements Animatable, Runnable {
    private static final long FRAME_DELAY = 16;
    private static final int STEP_DEGREES = 12;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mAngle;
    private boolean mRunning;

    public Sprite() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float stroke = Math.max(2f, Math.min(b.width(), b.height()) / 8f);
        mPaint.setStrokeWidth(stroke);
        mOval.set(b.left + stroke / 2, b.top + stroke / 2, b.right - stroke / 2, b.bottom - stroke / 2);
        canvas.drawArc(mOval, mAngle, 270, false, mPaint);
    }

    @Override
    public void start() {
        if (!mRunning) {
            mRunning = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void run() {
        mAngle = (mAngle + STEP_DEGREES) % 360;
        invalidateSelf();
        if (mRunning) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
