/*
 * Tests ShareActivity with a video link produced by a real RecordActivity upload to the StandIn
 * rule's server. Each share button is checked through the chooser intent it starts and the text it
 * shares; two buttons also start HomeActivity, and one of them shows a toast as well. The download
 * button starts DownLoadVideoService, which the test runs by hand, and the saved file is compared
 * byte for byte with the upload. A missing video is toasted as failed and leaves no file, and both
 * the again button and the back key finish with OK.
 */
package com.calvanix.OWSCalendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.StandIn;
import com.calvanix.OWSCalendar.utils.CommonTools;
import com.engine.service.DownLoadVideoService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing and downloading the uploaded video. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ShareActivity start(String url) {
        return Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra(ShareActivity.KEY_VIDEO_URL, url)).setup().get();
    }

    /** The text handed to the share sheet by the next share started. */
    private static String nextShared(ShareActivity share) {
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // Fails unless the next intent is a chooser; the shared text sits in the intent the
        // chooser wraps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The host's part: runs the service the screen started. */
    private static void runStartedService() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadVideoService.class.getName(), service.getComponent().getClassName());
        // Passes no flags and start id 1, the first start of this service.
        Robolectric.buildService(DownLoadVideoService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void sharesAndDownloadsTheUploadedVideo() throws Exception {
        // The video reaches Share the way the app brings it: uploaded by the record screen.
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), "video bytes".getBytes("UTF-8"));
        RecordActivity record = RecordActivityTest.start(0, video.getPath());
        // Waits until the upload is done, which shows as RecordActivity starting Share for a
        // result.
        assertTrue(StandIn.waitFor(() -> shadowOf(record).peekNextStartedActivityForResult() != null));
        String url = shadowOf(record).getNextStartedActivityForResult().intent.getStringExtra(ShareActivity.KEY_VIDEO_URL);
        ShareActivity share = start(url);

        // In the app the home screen has set ShareSDK up before the AR corner can be reached.
        ShareSDK.initSDK(RuntimeEnvironment.getApplication());
        share.findViewById(R.id.share_weixin).performClick();
        // The first two buttons each start only a chooser, whose text is a fixed prefix, a
        // newline, and then the link.
        assertEquals("分享视频\n" + url, nextShared(share));
        share.findViewById(R.id.share_wezone).performClick();
        assertEquals("分享视频\n" + url, nextShared(share));
        share.findViewById(R.id.share_qzone).performClick();
        // share_qzone starts two activities, so two intents are queued for the next two reads.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Last started first: the completed share goes home after the share sheet.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertEquals("分享视频\n" + url, nextShared(share));
        share.findViewById(R.id.share_weibo).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // share_weibo shares a different prefix, with no newline before the link.
        assertEquals("分享视频示例应用" + url, nextShared(share));

        share.findViewById(R.id.share_download).performClick();
        // The screen raises this toast before the service has run.
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        // Robolectric only records the service start, so the service is built and given its start
        // command here.
        runStartedService();
        assertTrue(StandIn.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast())));
        // The save path is derived from the link by CommonTools, so the same call locates the
        // downloaded file.
        File saved = new File(CommonTools.getMediaSavePathByUrl(url));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void downloadOfMissingVideoIsToastedAsFailed() {
        // Nothing was uploaded under this name in this test.
        String url = "http://static.calendarapp.example/qiniu/0_missing.mp4";
        ShareActivity share = start(url);
        share.findViewById(R.id.share_download).performClick();
        runStartedService();
        assertTrue(StandIn.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        // A failed download must not leave a file at the save path.
        assertFalse(new File(CommonTools.getMediaSavePathByUrl(url)).exists());
    }

    @Test
    public void againAndBackKeyReturnOk() {
        String url = "http://static.calendarapp.example/qiniu/0_clip.mp4";
        ShareActivity again = start(url);
        again.findViewById(R.id.tv_again).performClick();
        ShareActivity key = start(url);
        // onKeyDown is called directly with a back key event instead of dispatching the key
        // through the window.
        key.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both ways out must finish with OK, which RecordActivity passes back and which in turn
        // makes ChooseActivity finish.
        for (ShareActivity share : new ShareActivity[]{again, key}) {
            assertTrue(share.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        }
    }
}
