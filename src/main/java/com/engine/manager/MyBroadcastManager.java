package com.engine.manager;

import android.content.Context;

/**
 * Closes the broadcast receivers that a screen registered. The home screen's setBroadcastListener
 * registers none, so there is nothing to close yet.
 */
public class MyBroadcastManager {

    /** 注销所有已注册的广播接收者 */
    public static void closeBroadcastReceiverAll(Context context) {
    }
}
