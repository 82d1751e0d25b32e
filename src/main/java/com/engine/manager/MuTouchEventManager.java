package com.engine.manager;

import android.view.MotionEvent;

/**
 * Tells a sideways swipe from the events of one gesture, once per gesture.
 */
public class MuTouchEventManager {

    /** 没有滑动 */
    public static final int SLIDE_NONE = 0;
    /** 向左滑动 */
    public static final int SLIDE_LEFT = 1;
    /** 向右滑动 */
    public static final int SLIDE_RIGHT = 2;

    private float mDownX;

    /** 本次手势已经报告过 */
    private boolean mReported;

    /**
     * 1 once the finger has moved left by more than distance since ACTION_DOWN, 2 once it has
     * moved right, else 0; only the first such event of a gesture answers non-zero.
     */
    public int slide(MotionEvent event, int distance) {
        int result = SLIDE_NONE;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (!mReported) {
                    float dx = event.getX() - mDownX;
                    if (dx < -distance) {
                        result = SLIDE_LEFT;
                        mReported = true;
                    } else if (dx > distance) {
                        result = SLIDE_RIGHT;
                        mReported = true;
                    }
                }
                break;
            default:
                break;
        }
        return result;
    }
}
