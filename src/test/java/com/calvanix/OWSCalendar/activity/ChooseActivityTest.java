/*
 * Starts ChooseActivity with a video bundle that holds only a path. Each edition button must start
 * RecordActivity for a result with that bundle plus an edition type. An OK result coming back from
 * the record screen finishes this screen with OK. The back button finishes it with the default
 * cancelled result.
 */
package com.calvanix.OWSCalendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvanix.OWSCalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The edition choice between the video list and the record screen. */
@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {

    private static ChooseActivity start() {
        Bundle video = new Bundle();
        video.putString("path", "/sdcard/DCIM/clip.mp4");
        Intent intent = new Intent().putExtra(SelectVideoActivity.SELECT_VIDEO_INFO, video);
        return Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();
    }

    @Test
    public void editionsGoToRecordAndItsOkClosesThisScreen() {
        ChooseActivity choose = start();
        ShadowActivity shadow = shadowOf(choose);

        choose.findViewById(R.id.ib_black).performClick();
        ShadowActivity.IntentForResult black = shadow.getNextStartedActivityForResult();
        assertEquals(RecordActivity.class.getName(), black.intent.getComponent().getClassName());
        Bundle info = black.intent.getBundleExtra(SelectVideoActivity.SELECT_VIDEO_INFO);
        // The black edition is type 0 and the white-text edition type 1. The default of -1 makes a
        // missing key fail the check instead of reading as 0.
        assertEquals(0, info.getInt(PlaybackActivity.KEY_TYPE, -1));
        assertEquals("/sdcard/DCIM/clip.mp4", info.getString("path"));

        choose.findViewById(R.id.ib_white_text).performClick();
        ShadowActivity.IntentForResult white = shadow.getNextStartedActivityForResult();
        info = white.intent.getBundleExtra(SelectVideoActivity.SELECT_VIDEO_INFO);
        assertEquals(1, info.getInt(PlaybackActivity.KEY_TYPE, -1));
        assertEquals("/sdcard/DCIM/clip.mp4", info.getString("path"));

        // Delivers OK for the white-text request back to this activity, as if the record screen
        // had finished with it.
        shadow.receiveResult(white.intent, Activity.RESULT_OK, null);
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // A fresh instance is needed because the first one is already finishing.
        ChooseActivity other = start();
        other.findViewById(R.id.ar_home_back_iv).performClick();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }
}
