/*
 * Checks how convertImage2ImageState maps a picture URL to an ImageState. The local path is the
 * URL's last segment under APPPATH/cooperation. The state is 1 once a regular file sits at that
 * path and 0 otherwise. An empty URL gives an ImageState with null url and null path.
 */
package com.calvanix.OWSCalendar.utils;

import com.engine.network.model.ImageState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** convertImage2ImageState: where a picture link is kept locally and whether it is there yet. */
@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest {

    @Test
    public void stateFollowsTheFileUnderCooperation() throws Exception {
        // System.nanoTime in the name keeps each run's file distinct, so a file left over from an
        // earlier run cannot make the state read 1.
        String url = "http://img.calendarapp.example/Public/uploads/ad/state_" + System.nanoTime() + ".jpg";
        File local = new File(Constants.APPPATH + "/cooperation/" + url.substring(url.lastIndexOf('/') + 1));

        // an empty folder in the picture's place counts as missing and is removed
        local.mkdirs();
        ImageState missing = CommonTools.convertImage2ImageState(url);
        assertEquals(url, missing.getUrl());
        assertEquals(local.getPath(), missing.getPath());
        assertEquals(0, missing.getState());
        assertFalse(local.exists());

        local.createNewFile();
        assertEquals(1, CommonTools.convertImage2ImageState(url).getState());
        local.delete();

        ImageState empty = CommonTools.convertImage2ImageState("");
        assertNull(empty.getUrl());
        assertNull(empty.getPath());
        assertEquals(0, empty.getState());
    }
}
