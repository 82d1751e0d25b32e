/*
 * Registers a ScreenStateHelper on the application and sends screen off, screen on and user
 * present broadcasts. The listener must hear each once, in send order. After unregisterListener, a
 * further screen on reaches nothing.
 */
package com.engine.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Screen on, off and unlock broadcasts reach the listener while registered. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateHelperTest {

    @Test
    public void screenBroadcastsReachTheListenerUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        ScreenStateHelper helper = new ScreenStateHelper(app);
        helper.setOnScreenStateListener(new ScreenStateHelper.ScreenStateListener() {
            public void onUserPresent() { heard.add("present"); }
            public void onScreenOff() { heard.add("off"); }
            public void onScreenOn() { heard.add("on"); }
        });
        helper.registerListener();
        for (String action : new String[] {Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT}) {
            app.sendBroadcast(new Intent(action));
        }
        // Robolectric delivers sent broadcasts through the main looper, so it must be idled before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("off", "on", "present"), heard);

        helper.unregisterListener();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at three, so the unregistered receiver heard nothing more.
        assertEquals(3, heard.size());
    }
}
