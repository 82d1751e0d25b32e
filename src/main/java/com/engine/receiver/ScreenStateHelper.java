/*
 * Relays screen-on, screen-off and unlock broadcasts to one listener. registerListener attaches
 * the inner receiver to the context with a filter for those three actions, and unregisterListener
 * detaches it, so calls must pair up in that order. The receiver reads the listener at each event,
 * so it can be set or replaced at any time; events that arrive while none is set are dropped.
 */
package com.engine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateHelper {
    private Context mContext;
    private ScreenBroadcastReceiver mScreenReceiver;
    private ScreenStateListener mListener;

    public ScreenStateHelper(Context context) {
        this.mContext = context;
        // One receiver per helper, so unregisterListener removes the same instance that
        // registerListener added.
        mScreenReceiver = new ScreenBroadcastReceiver();
    }

    public void registerListener() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        mContext.registerReceiver(mScreenReceiver, filter);

    }

    public void setOnScreenStateListener(ScreenStateListener listener) {
        this.mListener = listener;
    }

    public void unregisterListener() {
        // Android throws IllegalArgumentException if this receiver is not currently registered,
        // for example on a second call.
        mContext.unregisterReceiver(mScreenReceiver);
    }

    /**
     * 广播
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the three filtered actions arrive here; any other action matches no branch and
            // is ignored.
            action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (mListener != null) {
                    mListener.onScreenOn();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (mListener != null) {
                    mListener.onScreenOff();
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (mListener != null) {
                    mListener.onUserPresent();
                }
            }
        }
    }

    public interface ScreenStateListener {


        /**
         * 解锁屏幕
         */
        public void onUserPresent();

        /**
         * 关闭屏幕
         */
        public void onScreenOff();

        /**
         * 打开屏幕
         */
        public void onScreenOn();
    }
}
