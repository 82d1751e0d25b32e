/*
 * Covers PhotoAsyncTask's grouping and ordering rules, and the exits from the pick flow that start
 * no further screen. load runs the task against whatever MediaRows is registered and collects the
 * callback's two lists. The grid tests reuse PhotoPickTest's helpers to open SelectPhotoActivity
 * and wait for the expected tile count.
 */
package com.engine.camera;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Rules the photo pick rests on: how PhotoAsyncTask groups and orders photos, and the results that start nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBranchesTest {

    @Test
    public void albumsByNamePhotosByDateAddedCameraTileOnlyFirst() {
        // Rows are added out of date order, with album names differing only in case and one row
        // with no album, so the ordering checks below cannot pass by insertion order.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY).add("/x/3.jpg", "b", 30)
                .add("/y/1.jpg", "B", 10).add("/x/2.jpg", "b", 20).add("/z/4.jpg", "a", 40).add("/5.jpg", null, 50);
        List<Object> result = load();
        List<ImageItem> photos = (List<ImageItem>) result.get(0);
        List<ImageBucket> albums = (List<ImageBucket>) result.get(1);
        assertEquals(1, photos.get(0).getIsCamera());
        // The flat list starts with one camera tile whose path is null, then every row by
        // ascending date added: 10, 20, 30, 40, 50.
        assertEquals(Arrays.asList(null, "/y/1.jpg", "/x/2.jpg", "/x/3.jpg", "/z/4.jpg", "/5.jpg"), paths(photos));
        // The storage root's album has no name and comes first.
        assertEquals("null B a b", albums.get(0).getName() + " " + albums.get(1).getName() + " "
                + albums.get(2).getName() + " " + albums.get(3).getName());
        // An album holds its photos newest row first, without the camera tile, and counts them.
        assertEquals(Arrays.asList("/x/2.jpg", "/x/3.jpg"), paths(albums.get(3).getDataList()));
        // Album "b" counts its own two rows only; "B" is a separate album, so grouping by name is
        // case-sensitive.
        assertEquals(2, albums.get(3).getCount());
    }

    @Test
    public void emptyOrMissingMediaStoreGivesTheCameraTileAlone() {
        // Called before any provider is registered, so the query finds no media store, yet the
        // task must still answer with the camera tile.
        List<Object> missing = load();
        // A MediaRows with no rows covers the second case, an empty cursor.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        for (List<Object> result : Arrays.asList(missing, load())) {
            assertEquals(1, ((List<ImageItem>) result.get(0)).size());
            assertEquals(1, ((List<ImageItem>) result.get(0)).get(0).getIsCamera());
            assertEquals(0, ((List<ImageBucket>) result.get(1)).size());
        }
    }

    @Test
    public void albumPageClosedKeepsTheGrid() {
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY)
                .add("/x/1.jpg", "x", 10).add("/y/2.jpg", "y", 20);
        // Two rows plus the camera tile make the three tiles that showGrid waits for.
        SelectPhotoActivity photos = PhotoPickTest.showGrid(new Intent(), 3);
        photos.findViewById(R.id.album_tv).performClick();
        Intent albumPage = shadowOf(photos).getNextStartedActivity();
        SelectAlbumActivity albums = Robolectric.buildActivity(SelectAlbumActivity.class, albumPage).setup().get();
        albums.findViewById(R.id.close_ib).performClick();
        // The closed album page's result goes back to the grid, which must keep all three tiles
        // with the album button still visible, unlike after an album is picked.
        shadowOf(photos).receiveResult(albumPage, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        assertEquals(3, PhotoPickTest.paths(photos).size());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.album_tv).getVisibility());
    }

    @Test
    public void noStorageCancelOrClosedGalleryStartsNothing() {
        // With storage removed, the camera choice starts no activity and shows a toast instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        PhotoHost host = Robolectric.buildActivity(PhotoHost.class).setup().get();
        assertNull(PhotoPickTest.choose(host, R.id.camera_type_tv));
        assertEquals("没有储存卡", ShadowToast.getTextOfLatestToast());
        assertNull(PhotoPickTest.choose(host, R.id.cancel_tv));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Intent gallery = PhotoPickTest.choose(host, R.id.gallery_type_tv);
        // The gallery still opens with storage removed; only the camera tile shows, since this
        // test registers no provider.
        SelectPhotoActivity photos = PhotoPickTest.showGrid(gallery, 1);
        photos.findViewById(R.id.close_ib).performClick();
        shadowOf(host).receiveResult(gallery, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        // Closing the photo grid hands the host a result that starts neither cropping nor the
        // camera.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** Runs the task on the media store and answers [photos, albums] as its callback hears them. */
    private static List<Object> load() {
        List<Object> result = new ArrayList<>();
        new PhotoAsyncTask(RuntimeEnvironment.getApplication(), (photos, albums) -> {
            result.add(photos);
            result.add(albums);
        }, true).execute();
        // load waits for the callback to have filled the list, so callers can read both lists at
        // once.
        StandIn.waitFor(() -> !result.isEmpty());
        return result;
    }

    private static List<String> paths(List<ImageItem> items) {
        List<String> paths = new ArrayList<>();
        for (ImageItem item : items) {
            paths.add(item.getPath());
        }
        return paths;
    }
}
