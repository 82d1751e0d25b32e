package com.engine.manager;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the broadcast receivers registered through it, so a screen can close them all at once.
 */
public class MyBroadcastManager {

    private static final List<BroadcastReceiver> RECEIVERS = new ArrayList<BroadcastReceiver>();

    /** 注销所有已注册的广播接收者 */
    public static void closeBroadcastReceiverAll(Context context) {
        synchronized (RECEIVERS) {
            for (BroadcastReceiver receiver : RECEIVERS) {
                context.unregisterReceiver(receiver);
            }
            RECEIVERS.clear();
        }
    }
}
