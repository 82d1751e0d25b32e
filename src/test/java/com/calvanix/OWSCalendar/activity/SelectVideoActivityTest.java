/*
 * Registers MediaRows as the provider for the media store authority, fills it with video rows, and
 * drives SelectVideoActivity through the storage-read permission flow. The tests cover the grid
 * rows, the duration label, and the thumbnail that loads in the background. They also cover the
 * tap that starts ChooseActivity with the path, the cap on listed videos, and the size bound.
 * Finally, the screen must close without listing when the permission is refused or the request is
 * interrupted.
 */
package com.calvanix.OWSCalendar.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.StandIn;
import com.engine.camera.MediaRows;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video list over the media store's rows (the host's part, played by a provider here). */
@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Size bound for listed videos: a row of exactly this size is kept, and one byte more is
     * skipped.
     */
    private static final long LIMIT = 259715200L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MediaRows media;

    @Before
    public void setUp() {
        // A fresh provider is set up before every test, so rows never carry over from one test to
        // the next.
        media = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    @Test
    public void asksPermissionListsVideosAndTapOpensEditionChoice() throws Exception {
        // A frame stands for the video's content, so the thumbnail has something to show.
        File video = folder.newFile("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, shown below as 01:02:05.
        media.addVideo(video.getPath(), video.length(), 3725000);

        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        // The permission is granted in the shadow first and the result is then delivered by hand,
        // since no system dialog answers under Robolectric.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(1, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("01:02:05", ((TextView) item.findViewById(R.id.text_duration)).getText().toString());
        ImageView thumb = item.findViewById(R.id.thumb);
        // The thumbnail arrives asynchronously, so the looper is run until the drawable is set.
        assertTrue(StandIn.waitFor(() -> thumb.getDrawable() != null));

        grid.performItemClick(item, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.getPath(), next.getBundleExtra(SelectVideoActivity.SELECT_VIDEO_INFO).getString("path"));
    }

    @Test
    public void listsAtMost25VideosSkippingOversizedOnes() {
        // Granted before setup, so the list is built during startup with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        for (int i = 0; i < 30; i++) {
            // Rows 3 and 10 are one byte over LIMIT, row 5 is exactly LIMIT, and every other row
            // is 1000 bytes.
            media.addVideo("/v/" + i + ".mp4", i == 3 || i == 10 ? LIMIT + 1 : i == 5 ? LIMIT : 1000, 1000);
        }
        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();

        ListAdapter adapter = ((GridView) activity.findViewById(R.id.grid_view)).getAdapter();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            paths.add((String) ((Map<?, ?>) adapter.getItem(i)).get("path"));
        }
        List<String> expected = new ArrayList<>();
        // Worked through: counting from 0 and skipping 3 and 10, the list reaches 25 paths at row
        // 26. Rows 27 to 29 must therefore fall to the cap, and row 5 must stay.
        for (int i = 0; expected.size() < 25; i++) {
            if (i != 3 && i != 10) expected.add("/v/" + i + ".mp4");
        }
        // Comparing whole lists also fixes the order: rows must appear in the order they were
        // added.
        assertEquals(expected, paths);
    }

    @Test
    public void permissionAnswers() {
        // Refused: the screen closes without listing.
        SelectVideoActivity refused = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        // A denied answer must finish the screen and never set a grid adapter.
        refused.onRequestPermissionsResult(shadowOf(refused).getLastRequestedPermission().requestCode,
                new String[]{READ}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
        assertNull(((GridView) refused.findViewById(R.id.grid_view)).getAdapter());

        // An interrupted request (no answers) is refused too: no query without the permission.
        SelectVideoActivity interrupted = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        // Empty arrays, as delivered for a cancelled request, must be handled like a refusal.
        interrupted.onRequestPermissionsResult(shadowOf(interrupted).getLastRequestedPermission().requestCode,
                new String[0], new int[0]);
        assertTrue(interrupted.isFinishing());
        assertNull(((GridView) interrupted.findViewById(R.id.grid_view)).getAdapter());

        // Already granted: no request, the list is there at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        SelectVideoActivity granted = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        // No request is recorded, because the permission was already held at startup.
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertNotNull(((GridView) granted.findViewById(R.id.grid_view)).getAdapter());
    }
}
