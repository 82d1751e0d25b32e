/*
 * Stores a JSON ad in the SharedPreferences slot that AdverManager reads, then has a new
 * AdverManager show it over a plain activity's advertisement layout. ad() builds an ad that passes
 * every check, and ad(field, value) overrides one field of it. setUp writes an 8×8 PNG into the
 * cache directory, and the ad's imageState path points to it. Tests then check the overlay's
 * visibility, advance the main looper to check the timed hiding, and check what a click starts and
 * which analysis request it sends.
 */
package com.calvanix.OWSCalendar.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.StandIn;
import com.engine.manager.SharedPreferenceManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad an earlier start stored, shown over a screen the way HomeActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class AdverManagerTest {

    /**
     * This is one day in seconds, 86400, because the ad's times are compared in seconds.
     */
    private static final long DAY = 24 * 3600;

    @Rule
    public StandIn standIn = new StandIn();

    private Activity activity;
    private View overlay;
    private String picture;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the advertisement layout is shown, so the overlay and its image and skip views
        // exist without HomeActivity.
        activity.setContentView(R.layout.layout_advertisement);
        overlay = activity.findViewById(R.id.layout_advertisement);
        File file = new File(activity.getCacheDir(), "ad.png");
        // An actual image file, so the ad's picture can be loaded from the path.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        picture = file.getPath();
    }

    /** An ad inside its window (by the clock AdverManager reads), id 7, show_type 2, 5 s, skippable. */
    private JsonObject ad() {
        // Seconds since the epoch; the window runs from one day ago to one day ahead.
        long now = System.currentTimeMillis() / 1000;
        JsonObject ad = new JsonObject();
        ad.addProperty("id", 7);
        ad.addProperty("start_time", now - DAY);
        ad.addProperty("end_time", now + DAY);
        ad.addProperty("show_type", 2);
        ad.addProperty("show_time", 5);
        ad.addProperty("is_jump", 1);
        ad.addProperty("adv_url", "http://static.calendar.example/static/ar.html?wezeit_jump=3");
        ad.addProperty("analysis_url", "http://static.calendarapp.example/api/analysis.php?id=7");
        JsonObject state = new JsonObject();
        state.addProperty("path", picture);
        state.addProperty("state", 1);
        ad.add("imageState", state);
        return ad;
    }

    private JsonObject ad(String field, Object value) {
        JsonObject ad = ad();
        // addProperty has separate overloads for String and Number, and writing a field that is
        // already there replaces its value.
        if (value instanceof String) {
            ad.addProperty(field, (String) value);
        } else {
            ad.addProperty(field, (Number) value);
        }
        return ad;
    }

    private void showStored(JsonObject ad) {
        SharedPreferenceManager.HandleSharedPre.putString2Sp(activity, AdverManager.ADV_SP_NAME,
                AdverManager.ADV_SP_KEY, ad.toString());
        // Each call uses a new AdverManager on the same overlay, reading whatever was stored last.
        new AdverManager(activity, overlay).loadAdverLayout();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void onlyAnAdInsideItsWindowWithAnIdAndShowType2Shows() {
        long now = System.currentTimeMillis() / 1000;
        // Each refused ad differs from a passing ad in one field: its start lies in the future,
        // its id is 0, or its show_type is 1.
        for (JsonObject refused : Arrays.asList(ad("start_time", now + DAY), ad("id", 0), ad("show_type", 1))) {
            showStored(refused);
            assertEquals(refused.toString(), View.GONE, overlay.getVisibility());
        }
        showStored(ad());
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void fadesOutAfterShowTimeButEightSecondsAtMost() {
        showStored(ad());
        // A show_time of 5 s keeps the overlay at 4.9 s and hides it by 6.1 s.
        idle(4900);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idle(1200);
        assertEquals(View.GONE, overlay.getVisibility());

        // A show_time of 15 is capped: still shown at 7.9 s and gone by 9.1 s.
        showStored(ad("show_time", 15));
        idle(7900);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idle(1200);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void noSkipUnlessIsJump1AndJumpType2OpensTheSystemBrowser() {
        JsonObject ad = ad("is_jump", 0);
        // wezeit_jump=2 makes the click an implicit ACTION_VIEW for the system browser rather than
        // the in-app web screen.
        ad.addProperty("adv_url", "http://static.calendar.example/static/ar.html?wezeit_jump=2");
        showStored(ad);
        assertEquals(View.GONE, activity.findViewById(R.id.adv_skip).getVisibility());

        activity.findViewById(R.id.adver_img).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://static.calendar.example/static/ar.html?wezeit_jump=2"), opened.getData());
        assertNull(opened.getComponent());
        assertTrue(StandIn.waitFor(() -> standIn.server.getRequests()
                .contains("GET http://static.calendarapp.example/api/analysis.php?id=7")));
        // The overlay is dismissed within 1.1 s of the click.
        idle(1100);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
