/*
 * Fetches the fresh list from the server, waits until it is stored in SharedPreferences, and then
 * checks the static URL lookup for the JPG, PNG and SPECIAL_BG picture types.
 */
package com.calvanix.OWSCalendar.manager;

import android.app.Application;

import com.calvanix.OWSCalendar.StandIn;
import com.engine.manager.SharedPreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calvanix.OWSCalendar.manager.DxlFreshManager.IMGTYPE.JPG;
import static com.calvanix.OWSCalendar.manager.DxlFreshManager.IMGTYPE.PNG;
import static com.calvanix.OWSCalendar.manager.DxlFreshManager.IMGTYPE.SPECIAL_BG;
import static com.calvanix.OWSCalendar.manager.DxlFreshManager.getFreshDxlImageUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DxlFreshManagerTest {

    /**
     * This is the prefix of every expected URL: the upload folder for 2025.
     */
    private static final String DIR = "http://img.calendarapp.example/Public/uploads/Download/2025/";

    @Rule
    public StandIn standIn = new StandIn();

    /** The server's list has 2025-01-01 three times (verify 1, 3, 2) and 2025-02-14 once, PNG only. */
    @Test
    public void theEntryWithTheHighestVerifyOfTheDateGivesThePictures() {
        Application app = RuntimeEnvironment.getApplication();
        new DxlFreshManager(app).requestFresh();
        // The default "" stands for nothing stored, so the wait ends once the fetched list has
        // been saved.
        assertTrue(StandIn.waitFor(() -> !SharedPreferenceManager.HandleSharedPre.getStringFromSp(app,
                DxlFreshManager.SP_NAME_DXL_FRESH_JSON, DxlFreshManager.KEY_DXL_FRESH, "").isEmpty()));

        // The entry with verify 3 wins, and its pictures carry the fresh3 name.
        assertEquals(DIR + "fresh3_0101.jpg", getFreshDxlImageUrl(2025, 1, 1, JPG));
        assertEquals(DIR + "fresh3_0101.png", getFreshDxlImageUrl(2025, 1, 1, PNG));
        // SPECIAL_BG gives the same name with a bg_ prefix.
        assertEquals(DIR + "bg_fresh3_0101.jpg", getFreshDxlImageUrl(2025, 1, 1, SPECIAL_BG));
        // The entry exists but has no JPG, so the lookup gives "".
        assertEquals("", getFreshDxlImageUrl(2025, 2, 14, JPG));
        assertEquals(DIR + "fresh_0214.png", getFreshDxlImageUrl(2025, 2, 14, PNG));
        // A date with no entry gives null, unlike "" for a missing picture type.
        assertNull(getFreshDxlImageUrl(2025, 1, 2, JPG));
    }
}
