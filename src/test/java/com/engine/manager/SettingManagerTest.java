/*
 * Checks that each setting written through SettingManager reads back, and what it reads with
 * nothing stored, with an empty font size and with a null context. isCalendarLoaded compares
 * today's date with PreferenceDB's KEY_CALENDAR entry and writes today there. So it reads false
 * the first time in a day and true afterwards. Each test method starts from empty preferences,
 * which the defaults test relies on.
 */
package com.engine.manager;

import android.content.Context;

import com.engine.db.PreferenceDB;
import com.engine.network.model.ImageState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings kept by SettingManager over PreferenceDB, and their defaults. */
@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsAreStoredAndReadBack() {
        SettingManager.saveFontSize(context, PreferenceDB.VALUE_FONT_SIZE_XBIG);
        SettingManager.saveThemeModel(context, PreferenceDB.VALUE_THEME_MODEL_NIGHT);
        SettingManager.setAllowPush(context, false);
        SettingManager.setAllowSync(context, true);
        SettingManager.setDownloadInMobileNetwork(context, true);
        ImageState picture = new ImageState();
        picture.setUrl("http://img.calendarapp.example/ad.jpg");
        picture.setPath("/sdcard/OWCalendar/cooperation/ad.jpg");
        picture.setState(1);
        // The welcome picture list holds one ImageState with url, path and state 1, and must come
        // back field by field.
        SettingManager.saveWelcomeImageData(context, List.of(picture));

        // The stored font size constant reads back as its display label, and the night theme
        // constant as THEME_NIGHT.
        assertEquals("特大", SettingManager.getFontSize(context));
        assertEquals("THEME_NIGHT", SettingManager.getThemeModel(context));
        assertFalse(SettingManager.isAllowPush(context));
        assertTrue(SettingManager.isAllowSync(context));
        assertTrue(SettingManager.isDownloadInMobileNetwork(context));
        List<ImageState> pictures = SettingManager.getWelcomeImageData(context);
        assertEquals(1, pictures.size());
        assertEquals(picture.getUrl(), pictures.get(0).getUrl());
        assertEquals(picture.getPath(), pictures.get(0).getPath());
        assertEquals(1, pictures.get(0).getState());

        // the calendar counts as loaded from the second ask of the day on
        assertFalse(SettingManager.isCalendarLoaded(context));
        assertTrue(SettingManager.isCalendarLoaded(context));
        // The first call stored today's ISO date under KEY_CALENDAR, which is why the second call
        // reads true.
        assertEquals(LocalDate.now().toString(), PreferenceDB.getSettingData(context, PreferenceDB.KEY_CALENDAR));
    }

    @Test
    public void defaultsWithNothingStoredAndWithoutContext() {
        assertEquals("中", SettingManager.getFontSize(context));
        assertEquals("THEME_NORMAL", SettingManager.getThemeModel(context));
        assertTrue(SettingManager.isAllowPush(context));
        // Defaults differ per flag: push is on, while sync and download on a mobile network are
        // off.
        assertFalse(SettingManager.isAllowSync(context));
        assertFalse(SettingManager.isDownloadInMobileNetwork(context));
        assertTrue(SettingManager.getWelcomeImageData(context).isEmpty());

        // an empty font size falls back too; a stale calendar date reads as not loaded
        SettingManager.saveFontSize(context, "");
        assertEquals("中", SettingManager.getFontSize(context));
        // Yesterday's date fails the equality with today, so a stale entry reads as not loaded.
        PreferenceDB.updateSettingData(context, PreferenceDB.KEY_CALENDAR, LocalDate.now().minusDays(1).toString());
        assertFalse(SettingManager.isCalendarLoaded(context));

        assertEquals("中", SettingManager.getFontSize(null));
        assertEquals("THEME_NORMAL", SettingManager.getThemeModel(null));
        // Without a context every boolean getter answers true, including those whose stored
        // defaults are false.
        assertTrue(SettingManager.isAllowPush(null) && SettingManager.isAllowSync(null)
                && SettingManager.isDownloadInMobileNetwork(null) && SettingManager.isCalendarLoaded(null));
        assertTrue(SettingManager.getWelcomeImageData(null).isEmpty());
    }
}
