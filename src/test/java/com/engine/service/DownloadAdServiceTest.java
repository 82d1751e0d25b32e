/*
 * Drives DownloadAdService under Robolectric, starting it with a DownloadImageModel in its intent,
 * and checks what each download leaves behind. The checks cover three things: the file under
 * Constants.APPPATH/cooperation, the GET requests the StandIn rule's server logged, and the list
 * that SettingManager.getWelcomeImageData reads back. The setup step points external storage at
 * Constants.SDPATH and deletes both pictures, so each test starts with neither on disk. A picture
 * that downloads must be fetched and recorded once even when asked for twice. One that fails must
 * leave no file and no record.
 */
package com.engine.service;

import android.content.Intent;

import com.calvanix.OWSCalendar.StandIn;
import com.calvanix.OWSCalendar.utils.Constants;
import com.engine.manager.SettingManager;
import com.engine.model.DownloadImageModel;
import com.engine.network.model.ImageState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HttpDownloader under DownloadAdService: the welcome picture is stored once and recorded; a failed one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAdServiceTest {

    /**
     * The tests expect the stored file to take the URL's last segment as its name, here
     * ad_0101.jpg.
     */
    private static final String PICTURE = "http://img.calendarapp.example/Public/uploads/Download/2026/ad_0101.jpg";
    /**
     * Its download is expected to fail; the tests check only that it was requested and what it
     * leaves behind.
     */
    private static final String MISSING = "http://img.calendarapp.example/Public/uploads/Download/2026/ad_1399.jpg";

    /**
     * Gives the server whose request log the tests count, and the waitFor poll that download
     * relies on.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** The storage root as Constants read it at its first load, as it stays on a device; no picture there yet. */
    @Before
    public void storageRoot() {
        new File(Constants.SDPATH).mkdirs();
        // Makes the external storage directory the service sees the same root that Constants built
        // its paths from.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constants.SDPATH));
        // Without this delete, a file left by an earlier run would already exist, and the
        // single-request count and absence checks would not start from zero.
        new File(Constants.APPPATH + "/cooperation/ad_0101.jpg").delete();
        new File(Constants.APPPATH + "/cooperation/ad_1399.jpg").delete();
    }

    /** Starts the service as CommonTools.handleDownloadByService does and waits until it stops itself. */
    private void download(String url) {
        DownloadImageModel model = new DownloadImageModel();
        model.setUrl(url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadAdService.class)
                .putExtra(Constants.KEY_INTENT_OBJ, model);
        ServiceController<DownloadAdService> service = Robolectric.buildService(DownloadAdService.class, intent);
        // The download can finish after startCommand returns, so the test polls until the service
        // has stopped itself; if waitFor gives up and returns false, the test fails.
        service.create().startCommand(0, 1);
        assertTrue(StandIn.waitFor(() -> shadowOf(service.get()).isStoppedBySelf()));
    }

    @Test
    public void welcomePictureStoredOnceAndRecorded() {
        download(PICTURE);
        // The second run must find the stored picture, so the request count and the record list
        // below must both stay at one.
        download(PICTURE);

        File file = new File(Constants.APPPATH + "/cooperation/ad_0101.jpg");
        assertTrue(file.length() > 0);
        assertEquals(1, standIn.server.getRequests().stream().filter(r -> r.equals("GET " + PICTURE)).count());
        List<ImageState> recorded = SettingManager.getWelcomeImageData(RuntimeEnvironment.getApplication());
        assertEquals(1, recorded.size());
        assertEquals(PICTURE, recorded.get(0).getUrl());
        assertEquals(file.getPath(), recorded.get(0).getPath());
        assertEquals(1, recorded.get(0).getState());
    }

    @Test
    public void failedDownloadLeavesNoFileAndNoRecord() {
        download(MISSING);

        // The request must have been made, so an empty record list follows from the failed
        // download, not from a skipped one.
        assertTrue(standIn.server.getRequests().contains("GET " + MISSING));
        assertFalse(new File(Constants.APPPATH + "/cooperation/ad_1399.jpg").exists());
        assertTrue(SettingManager.getWelcomeImageData(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
