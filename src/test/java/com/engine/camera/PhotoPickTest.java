/*
 * Walks a BaseCameraActivity subclass through each way a photo reaches cropping: camera taken, a
 * gallery tile, and an album picked on the album page. It also covers camera cancelled and the
 * gallery's camera tile, which opens the camera again. Each screen runs as its own Robolectric
 * activity, so results are copied back by hand with receiveResult. The static helpers are shared
 * with PhotoBranchesTest and CropImageTest.
 */
package com.engine.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A BaseCameraActivity subclass lets its user pick a photo by camera or gallery; it goes to cropping. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickTest {

    @Test
    public void cameraOrGalleryPhotoGoesToCropping() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY)
                .add("/dcim/b.jpg", "Camera", 300).add("/pics/a.jpg", "Pics", 100).add("/dcim/c.jpg", "Camera", 200);
        PhotoHost host = Robolectric.buildActivity(PhotoHost.class).setup().get();

        // Camera, cancelled: the platform's empty output file stays, no cropping.
        Intent capture = choose(host, R.id.camera_type_tv);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(host).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(1, host.cancels);
        // Camera, taken: the photo goes to cropping.
        capture = choose(host, R.id.camera_type_tv);
        media.takePhoto(capture, 40, 30);
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
        // peek leaves the intent queued, so assertCropping can take it next and check its target
        // class.
        String photo = shadowOf(host).peekNextStartedActivity().getStringExtra(BaseCameraActivity.INTENT_KEY_IMAGE_PATH);
        // Decoding the file proves the path points at the 40 x 30 PNG that takePhoto wrote.
        assertEquals(40, BitmapFactory.decodeFile(photo).getWidth());
        assertCropping(host, photo);

        // Gallery: camera tile first, then by date added.
        Intent gallery = choose(host, R.id.gallery_type_tv);
        SelectPhotoActivity photos = showGrid(gallery, 4);
        // After the null-path camera tile, dates 100, 200 and 300 give a, c, b.
        assertEquals(Arrays.asList(null, "/pics/a.jpg", "/dcim/c.jpg", "/dcim/b.jpg"), paths(photos));
        // The album page: picking "Camera" replaces the grid with that album.
        photos.findViewById(R.id.album_tv).performClick();
        Intent albumPage = shadowOf(photos).getNextStartedActivity();
        SelectAlbumActivity albums = Robolectric.buildActivity(SelectAlbumActivity.class, albumPage).setup().get();
        GridView albumGrid = albums.findViewById(R.id.recyclerview);
        // The page lists two albums, Camera and Pics; tapping child 0 picks Camera, as the grid
        // that follows shows.
        StandIn.waitFor(() -> albumGrid.getChildCount() == 2);
        albumGrid.getChildAt(0).performClick();
        shadowOf(photos).receiveResult(albumPage, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        StandIn.waitFor(() -> grid(photos).getChildCount() == 2);
        // An album grid has no camera tile, so its two tiles are just Camera's rows, still
        // ascending by date added.
        assertEquals(Arrays.asList("/dcim/c.jpg", "/dcim/b.jpg"), paths(photos));
        assertEquals(View.INVISIBLE, photos.findViewById(R.id.album_tv).getVisibility());
        // A picked photo goes to cropping.
        grid(photos).getChildAt(1).performClick();
        // The gallery's own result is fed to the host, which must start cropping on the tapped
        // tile, /dcim/b.jpg at index 1.
        shadowOf(host).receiveResult(gallery, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertCropping(host, "/dcim/b.jpg");

        // The camera tile opens the camera.
        gallery = choose(host, R.id.gallery_type_tv);
        // A fresh grid shows the full list of four again, so the earlier album choice is not kept.
        SelectPhotoActivity again = showGrid(gallery, 4);
        grid(again).getChildAt(0).performClick();
        shadowOf(host).receiveResult(gallery, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(host).getNextStartedActivity().getAction());
        // Cropping pages are started but never answered here, so onCropImageDone is never reached
        // and the only callback heard is the first camera cancel.
        assertEquals(1, host.done.size() + host.cancels);
    }

    /** Opens the dialog, taps a choice, answers the screen it starts. */
    static Intent choose(PhotoHost host, int choice) {
        // choose relies on the dialog being the latest one shown, and returns null when the tapped
        // choice starts nothing.
        host.choose();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    static SelectPhotoActivity showGrid(Intent intent, int tiles) {
        SelectPhotoActivity photos = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        StandIn.waitFor(() -> grid(photos).getChildCount() == tiles);
        return photos;
    }

    static GridView grid(Activity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    static List<String> paths(Activity activity) {
        List<String> paths = new ArrayList<>();
        // paths reads the adapter rather than the child views, so it lists every item whether or
        // not it is laid out.
        for (int i = 0; i < grid(activity).getAdapter().getCount(); i++) {
            paths.add(((ImageItem) grid(activity).getAdapter().getItem(i)).getPath());
        }
        return paths;
    }

    private static void assertCropping(PhotoHost host, String path) {
        Intent crop = shadowOf(host).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(path, crop.getStringExtra(BaseCameraActivity.INTENT_KEY_IMAGE_PATH));
    }
}
