/*
 * Checks two static parts of GlobalApplication under Robolectric: quit() finishes the activities
 * that are still alive and leaves alone one that was already destroyed, and getThemeModel() keeps
 * the first value it reads from the settings even after the setting changes. The theme test clears
 * the cached value with setWeThemeModel(null) before and after, so no theme carries over into
 * other tests.
 */
package com.calvanix.OWSCalendar;

import com.calvanix.OWSCalendar.activity.ArHomeActivity;
import com.calvanix.OWSCalendar.activity.DefaultWebActivity;
import com.engine.db.PreferenceDB;
import com.engine.manager.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The application's activity list with quit(), and the theme read once. */
@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

    @Test
    public void quitFinishesTheActivitiesStillOpen() {
        ActivityController<ArHomeActivity> ar = Robolectric.buildActivity(ArHomeActivity.class).setup();
        ActivityController<DefaultWebActivity> web = Robolectric.buildActivity(DefaultWebActivity.class).setup();
        ActivityController<ArHomeActivity> gone = Robolectric.buildActivity(ArHomeActivity.class).setup();
        // Destroyed before quit() runs, so the assert below expects its finishing flag to stay
        // false.
        gone.pause().stop().destroy();

        GlobalApplication.quit();
        assertTrue(ar.get().isFinishing());
        assertTrue(web.get().isFinishing());
        assertFalse(gone.get().isFinishing());
    }

    @Test
    public void themeIsReadOnceFromTheSettings() {
        GlobalApplication.setWeThemeModel(null);
        try {
            SettingManager.saveThemeModel(RuntimeEnvironment.getApplication(), PreferenceDB.VALUE_THEME_MODEL_NIGHT);
            assertEquals(PreferenceDB.VALUE_THEME_MODEL_NIGHT, GlobalApplication.getThemeModel());
            SettingManager.saveThemeModel(RuntimeEnvironment.getApplication(), PreferenceDB.VALUE_THEME_MODEL_NORMAL);
            // Still night even though normal was just saved, because the first read is cached in
            // GlobalApplication rather than read from the settings again.
            assertEquals(PreferenceDB.VALUE_THEME_MODEL_NIGHT, GlobalApplication.getThemeModel());
        } finally {
            GlobalApplication.setWeThemeModel(null);
        }
    }
}
