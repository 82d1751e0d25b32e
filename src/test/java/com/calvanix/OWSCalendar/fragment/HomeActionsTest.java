/*
 * Drives the home screen's action buttons through Robolectric: the share and download buttons, the
 * cart, the scan title button, and the ad that one start fetches and the next start shows. Each
 * test builds HomeActivity, clicks a view, and then reads what the activity started or toasted
 * through Robolectric shadows. Asynchronous results are awaited with StandIn.waitFor or checked
 * against the request log of the rule's server. todaysShareUrl derives the expected share picture
 * from the current date, so the expectations follow the day the test runs. Some tests change
 * process-wide state partway through: the http.proxyPort property, the package manager's resolve
 * entries and the external storage root. Their later steps depend on those changes.
 */
package com.calvanix.OWSCalendar.fragment;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.StandIn;
import com.calvanix.OWSCalendar.activity.ArHomeActivity;
import com.calvanix.OWSCalendar.activity.DefaultWebActivity;
import com.calvanix.OWSCalendar.activity.HomeActivity;
import com.calvanix.OWSCalendar.utils.Constants;
import com.engine.service.DownloadAdService;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home actions, each from the launcher, HomeActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeActionsTest {

    /**
     * JUnit applies this rule around each test; its server's getRequests log and the static
     * waitFor poll carry the asynchronous checks below.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The application is used to reach the shadow package manager and to read the services the
     * activity started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The share picture of today, which a fresh start shows. */
    private static String todaysShareUrl() {
        LocalDate t = LocalDate.now();
        // The year is the folder, and the month and day are zero-padded to two digits each, so
        // month 3, day 5 gives the file dxl_0305.jpg.
        return String.format("http://img.calendarapp.example/Public/uploads/Download/%d/dxl_%02d%02d.jpg",
                t.getYear(), t.getMonthOfYear(), t.getDayOfMonth());
    }

    private static HomeActivity start() {
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views are laid out and can be clicked.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void sharesTheDaysPictureToEachPlatformAndToastsTheResult() {
        HomeActivity home = start();
        // The two arrays run in parallel: button i must produce a chooser titled platforms[i].
        int[] buttons = {R.id.share_qzone, R.id.share_weibo, R.id.share_weixin, R.id.share_wezone};
        String[] platforms = {"QZone", "SinaWeibo", "Wechat", "WechatMoments"};
        for (int i = 0; i < buttons.length; i++) {
            // Cleared per button so that the latest toast can only come from this click.
            ShadowToast.reset();
            home.findViewById(buttons[i]).performClick();
            // Started last first: home again once the share is done, before it the share sheet.
            assertEquals(HomeActivity.class.getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // The next intent popped is the chooser, which was started before the return to home.
            Intent sheet = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
            assertEquals(platforms[i], String.valueOf(sheet.getCharSequenceExtra(Intent.EXTRA_TITLE)));
            // The chooser wraps the actual send intent in EXTRA_INTENT, and its text must carry
            // today's picture URL.
            String text = sheet.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.contains(todaysShareUrl()));
            // Only the platform at index 1 gets the account credit in its text; every other
            // platform must lack it.
            assertEquals(i == 1, text.contains("来自 @示例账号"));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void downloadsTheDaysPictureIntoImageDownloadAndTheGallery() throws Exception {
        HomeActivity home = start();
        String url = todaysShareUrl();
        // The saved name is the URL's last path segment, placed in Constants.DIR_DOWNLOAD_IMG.
        File file = new File(Constants.DIR_DOWNLOAD_IMG, url.substring(url.lastIndexOf('/') + 1));
        // Removed first, so that the file checks below prove this run's download; the result is
        // ignored when no file was there.
        file.delete();
        home.findViewById(R.id.share_download).performClick();
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast())));
        byte[] head = java.nio.file.Files.readAllBytes(file.toPath());
        // The first two bytes FF D8 are the JPEG start-of-image marker, so the saved body is a
        // picture rather than an error page.
        assertTrue(head.length > 2 && head[0] == (byte) 0xFF && head[1] == (byte) 0xD8); // a JPEG
        // The saved path was handed to the media scanner, which is how the picture reaches the
        // gallery.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));

        // The server out of reach: the failure is toasted and the saved picture stays.
        try (ServerSocket closed = new ServerSocket(0)) {
            // The port was free a moment ago and is closed when the try block ends, so clients
            // that read http.proxyPort are pointed at a port with no listener.
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        home.findViewById(R.id.share_download).performClick();
        assertTrue(StandIn.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        // The failed second download leaves the file from the first download in place.
        assertTrue(file.isFile());
    }

    @Test
    public void cartOpensTheStoreInABrowserAndItsDotStaysGoneAcrossRestarts() {
        Uri store = Uri.parse("https://store.example/item.htm?id=1000");
        // Registering a browser for ACTION_VIEW on the store URI lets the click resolve to an
        // activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), browser);

        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        View dot = first.get().findViewById(R.id.ib_cart_circle);
        // On a first start the red dot on the cart is shown.
        assertEquals(View.VISIBLE, dot.getVisibility());
        first.get().findViewById(R.id.ib_cart).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        Intent opened = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(store, opened.getData());
        // A full teardown, so that the next start is a new activity that can only know of the
        // click through persisted state.
        first.pause().stop().destroy();

        // Several browsers and no default (the chooser, in package "android"), and no stock browser.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_VIEW, store), "org.example.browser");
        browser.activityInfo.packageName = "android";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), browser);
        // With this on, starting an intent that resolves to no activity throws, so the app must
        // still start something resolvable.
        shadowOf(app).checkActivities(true);
        HomeActivity again = start();
        // The dot stays hidden on a new activity, so the earlier click was stored.
        assertEquals(View.GONE, again.findViewById(R.id.ib_cart_circle).getVisibility());
        again.findViewById(R.id.ib_cart).performClick();
        opened = shadowOf(again).getNextStartedActivity();
        assertEquals(store, opened.getData());
        // No explicit component was set, so the intent stays implicit and is left to the system to
        // resolve.
        assertNull(opened.getComponent());
    }

    @Test
    public void scanOpensTheArHome() {
        HomeActivity home = start();
        // The right-hand title view opens the AR home.
        home.findViewById(R.id.cust_title_right_itv).performClick();
        assertEquals(ArHomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adFetchedAtOneStartShowsAtTheNextAndOpensItsLink() {
        // One storage root, as on a device (Robolectric gives each test its own, Constants keeps the first).
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constants.SDPATH));
        // Deleted so that the later isFile check proves this start's download.
        File picture = new File(Constants.APPPATH + "/cooperation/adv_0101.jpg");
        picture.delete();

        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        // Nothing is stored yet on the first start, so no ad overlay appears.
        assertEquals(View.GONE, first.get().findViewById(R.id.layout_advertisement).getVisibility());
        // Waits until the activity has asked for the ad download service.
        assertTrue(StandIn.waitFor(() -> shadowOf(app).peekNextStartedService() != null));
        Intent download = shadowOf(app).getNextStartedService();
        // Robolectric does not run started services by itself, so the service is built with the
        // captured intent and given startCommand with flags 0 and startId 1.
        ServiceController<DownloadAdService> service =
                Robolectric.buildService(DownloadAdService.class, download).create().startCommand(0, 1);
        // The service stopping itself marks the end of its download.
        assertTrue(StandIn.waitFor(() -> shadowOf(service.get()).isStoppedBySelf()));
        assertTrue(picture.isFile());
        service.destroy();
        first.pause().stop().destroy();

        // The second start reads what the first start stored and shows the ad.
        HomeActivity home = start();
        View ad = home.findViewById(R.id.layout_advertisement);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertNotNull(((ImageView) home.findViewById(R.id.adver_img)).getDrawable());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adv_skip).getVisibility());
        home.findViewById(R.id.adver_img).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(DefaultWebActivity.class.getName(), web.getComponent().getClassName());
        // This link carries wezeit_jump=3 and opens in the in-app DefaultWebActivity;
        // AdverManagerTest shows that a jump of 2 opens the system browser instead.
        assertEquals("http://static.calendar.example/static/ar.html?wezeit_jump=3",
                web.getStringExtra(DefaultWebActivity.WEB_URL));
        // The click also reports to the analysis URL of the ad, whose id is 1.
        assertTrue(StandIn.waitFor(() -> standIn.server.getRequests()
                .contains("GET http://static.calendarapp.example/api/analysis.php?id=1")));
        // After the click the overlay is dismissed; 1.1 s of main-looper time lets that finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, ad.getVisibility());
    }
}
