package com.engine.camera;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's media store, registered under MediaStore.AUTHORITY: image rows (path, album, date added) and
 * video rows (path, size, duration, mime type) for queries, and the scan call the platform makes when a capture intent carries a file:// output.
 * takePhoto plays the camera app.
 */
public class MediaRows extends ContentProvider {
    private final List<Object[]> rows = new ArrayList<>();
    private final List<Object[]> videos = new ArrayList<>();
    private final Map<Uri, File> files = new HashMap<>();

    MediaRows add(String path, String album, long dateAdded) {
        rows.add(new Object[] {path, album, dateAdded});
        return this;
    }

    public MediaRows addVideo(String path, long size, int durationMs) {
        videos.add(new Object[] {path, size, durationMs, "video/mp4"});
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE});
            for (Object[] row : videos) {
                cursor.addRow(row);
            }
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    /** scan_file: the platform hands a capture intent's file:// output over as a content uri of this store. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() + 1);
        files.put(uri, new File(arg));
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, uri);
        return out;
    }

    /** The camera app: writes a w x h PNG to the file behind the capture intent's output uri. */
    void takePhoto(Intent capture, int w, int h) throws Exception {
        try (FileOutputStream out = new FileOutputStream(files.get(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)))) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
