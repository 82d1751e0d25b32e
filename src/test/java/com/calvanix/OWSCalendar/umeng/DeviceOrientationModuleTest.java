/*
 * Checks that DeviceOrientationModule.orientation sets the requested orientation of whichever
 * activity the React context currently holds: "right" gives reverse landscape and "left" gives
 * portrait. A call made before any activity is attached must not throw.
 */
package com.calvanix.OWSCalendar.umeng;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** orientation() turns the React context's current activity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOrientationModuleTest {

    @Test
    public void rightGivesReverseLandscapeAnythingElsePortrait() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        DeviceOrientationModule module = new DeviceOrientationModule(context);
        module.orientation("right"); // no activity attached yet: nothing to turn
        // onResume attaches the Robolectric activity as the context's current activity, so only
        // calls after this step can change its orientation.
        context.onResume(activity);

        module.orientation("right");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        module.orientation("left");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
