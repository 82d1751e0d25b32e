/*
 * Stand-in for UMeng's update SDK (com.umeng.update.UmengUpdateAgent). The update service can't be
 * had, so a check always finds no update.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    private static final String TAG = "UmengUpdateAgent";

    public static void setDefault() {
        Log.d(TAG, "setDefault");
    }

    public static void update(Context context) {
        Log.d(TAG, "update: no update service, no update for " + context.getPackageName());
    }

    public static void forceUpdate(Context context) {
        Log.d(TAG, "forceUpdate: no update service, no update for " + context.getPackageName());
    }
}
