/*
 * Lets JavaScript set the screen orientation of the current activity through the React Native
 * bridge. The argument "right" requests reverse landscape, and every other value requests
 * portrait.
 */
package com.calvanix.OWSCalendar.umeng;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DeviceOrientationModule extends ReactContextBaseJavaModule {

    public DeviceOrientationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void orientation(String HV) {
        Activity activity = getCurrentActivity();
        // With no activity attached there is nothing to turn.
        if (activity == null) return;
        // The string must not be null, because equals is called on it. Matching is case-sensitive,
        // so "Right" falls through to portrait.
        if (HV.equals("right")) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE); //横屏反向
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public String getName() {
        // JavaScript finds this module in NativeModules under this name.
        return "DeviceOrientationModule";
    }
}
