/*
 * Drives the path from the photo choice dialog to CropImageActivity. MediaRows plays the camera
 * and writes a 200 x 100 PNG, the host receives the capture result and starts the crop page, and
 * each crop page's result is handed back to the host. Closing the page counts one cancel and no
 * path; confirming saves a square crop under SDPATH_APP_ROOT and reports its path once.
 */
package com.engine.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.calvanix.OWSCalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crop page that BaseCameraActivity opens; confirm hands the saved crop to onCropImageDone, close only a cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

    @Test
    public void confirmHandsSavedCropCloseOnlyCancels() throws Exception {
        // The camera choice only starts a capture when external storage reads as mounted;
        // PhotoBranchesTest shows that a removed card yields no intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        PhotoHost host = Robolectric.buildActivity(PhotoHost.class).setup().get();
        Intent capture = PhotoPickTest.choose(host, R.id.camera_type_tv);
        media.takePhoto(capture, 200, 100);
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
        Intent cropPage = shadowOf(host).getNextStartedActivity();

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropPage).setup().get();
        crop.findViewById(R.id.close).performClick();
        assertTrue(crop.isFinishing());
        // Robolectric does not route results between activities, so the crop page's result code
        // and intent are fed back to the host by hand.
        shadowOf(host).receiveResult(cropPage, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(0, host.done.size());
        assertEquals(1, host.cancels);

        crop = Robolectric.buildActivity(CropImageActivity.class, cropPage).setup().get();
        // Runs the main looper's pending tasks, so work the crop page posted during setup is done
        // before confirm is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.crop_confirm_btn).performClick();
        shadowOf(host).receiveResult(cropPage, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(1, host.done.size());
        String saved = host.done.get(0);
        assertEquals(BaseCameraActivity.SDPATH_APP_ROOT, new File(saved).getParent());
        // The frame keeps its fixed 1:1 ratio: the largest square inside the 200 x 100 photo.
        Bitmap picture = BitmapFactory.decodeFile(saved);
        assertEquals(100, picture.getWidth());
        assertEquals(100, picture.getHeight());
    }
}
