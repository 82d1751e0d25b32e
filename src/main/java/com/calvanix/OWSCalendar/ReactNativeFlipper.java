/*
 * Offers a static hook that takes the app context and React instance manager; its body performs no
 * action.
 */
package com.calvanix.OWSCalendar;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
  public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
  }
}
