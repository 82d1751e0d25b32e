package com.engine.listener;

import android.view.View;

/**
 * Click listener that drops a repeat click coming within MIN_CLICK_INTERVAL of the last one.
 */
public abstract class OnClickMuilListener implements View.OnClickListener {

    /** 两次点击的最小间隔(毫秒) */
    public static final long MIN_CLICK_INTERVAL = 1000;

    private long mLastClickTime = 0;

    public abstract void click(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (mLastClickTime == 0 || now - mLastClickTime >= MIN_CLICK_INTERVAL) {
            mLastClickTime = now;
            click(v);
        }
    }
}
