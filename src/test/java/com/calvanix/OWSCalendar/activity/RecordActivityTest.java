/*
 * Runs RecordActivity against the StandIn rule's server through the JVM proxy settings. Given an
 * edition type and a file path, it fetches an upload token and posts the file. It then starts
 * ShareActivity for a result, with a link built from the type and the file name, and passes an OK
 * from Share back to its caller. The failure test covers a missing file and an unreachable server;
 * each ends in a toast and a finish without OK.
 */
package com.calvanix.OWSCalendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvanix.OWSCalendar.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record screen uploads the chosen video for its edition and opens Share with its link. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The record screen as ChooseActivity starts it. */
    static RecordActivity start(int type, String path) {
        Bundle info = new Bundle();
        info.putInt(PlaybackActivity.KEY_TYPE, type);
        info.putString("path", path);
        Intent intent = new Intent().putExtra(SelectVideoActivity.SELECT_VIDEO_INFO, info);
        return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    }

    @Test
    public void uploadsVideoOpensShareAndPassesItsOkBack() throws Exception {
        // Spaces and non-ASCII characters in the name check that the link is percent-encoded as
        // UTF-8.
        File video = folder.newFile("new year 2018 新年.mp4");
        byte[] bytes = "video bytes".getBytes("UTF-8");
        Files.write(video.toPath(), bytes);

        RecordActivity record = start(1, video.getPath());
        ShadowActivity shadow = shadowOf(record);
        assertTrue(StandIn.waitFor(() -> shadow.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();

        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        String link = share.intent.getStringExtra(ShareActivity.KEY_VIDEO_URL);
        // The link is the type, an underscore and the encoded file name. For example, type 1 with
        // "new year" gives 1_new%20year, and each Chinese character becomes three %XX UTF-8 bytes.
        assertEquals("http://static.calendarapp.example/qiniu/1_new%20year%202018%20%E6%96%B0%E5%B9%B4.mp4", link);
        // Fetching the link through the proxy must return exactly the bytes written, so the server
        // stored what was posted under that name.
        try (InputStream in = new URL(link).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // Together with the next check, shows that both the token request and the upload went over
        // the network and were not skipped.
        assertTrue(standIn.server.getRequests().contains("GET http://static.calendarapp.example/api/getToken.php"));
        assertTrue(standIn.server.getRequests().stream().anyMatch(r -> r.startsWith("POST http://upload.qiniup.com/")));

        shadow.receiveResult(share.intent, Activity.RESULT_OK, null);
        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void failedTokenOrUploadIsToasted() throws Exception {
        // Upload fails: the chosen video is gone.
        RecordActivity noFile = start(0, new File(folder.getRoot(), "gone.mp4").getPath());
        assertTrue(StandIn.waitFor(noFile::isFinishing));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertNotEquals(Activity.RESULT_OK, shadowOf(noFile).getResultCode());

        // Token fails: the server cannot be reached.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Overrides the port StandIn set; StandIn's after() clears the property once the test
            // ends.
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        RecordActivity noToken = start(0, folder.newFile("clip.mp4").getPath());
        assertTrue(StandIn.waitFor(noToken::isFinishing));
        assertEquals("获取上传凭证失败", ShadowToast.getTextOfLatestToast());
        assertNotEquals(Activity.RESULT_OK, shadowOf(noToken).getResultCode());
    }
}
