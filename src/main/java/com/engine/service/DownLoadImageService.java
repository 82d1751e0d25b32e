/*
 * Static downloader for pictures: downloadImage starts a new thread per call, fetch streams the
 * link into a file, and a Handler on the main looper hands the file or null to the callback.
 * save2Gallery is separate and only asks the media scanner to index a file.
 */
package com.engine.service;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.utils.CommonTools;
import com.calvanix.OWSCalendar.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a picture from the net under Constants.DIR_DOWNLOAD_IMG, named after the last part of its
 * url. The fetch runs on its own thread; the callback is answered on the main thread.
 */
public class DownLoadImageService {

    private static final String TAG = "DownLoadImageService";

    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess(File file);

        void onDownLoadFailed();
    }

    public static void downloadImage(Context context, final String url, final ImageDownLoadCallBack callBack) {
        // Bound to the main looper, so callbacks arrive on the main thread whichever thread called
        // in.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            callBack.onDownLoadSuccess(file);
                        } else {
                            callBack.onDownLoadFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Announces the file to the gallery (a media scan).
     */
    public static void save2Gallery(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * The saved file, or null when the fetch fails; a partly written file is removed.
     */
    private static File fetch(String url) {
        File dir = new File(Constants.DIR_DOWNLOAD_IMG);
        dir.mkdirs();
        // Links that give the same name share one file, and a later download overwrites an earlier
        // one.
        File file = new File(dir, CommonTools.getFileNameFromUrl(url));
        HttpURLConnection conn = null;
        // Set only once the server has answered with a stream, so a failure before that leaves any
        // earlier file of that name in place.
        boolean writing = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // HttpURLConnection throws here for HTTP error statuses, which counts as a failed
            // fetch.
            InputStream in = conn.getInputStream();
            writing = true;
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            GlobalHelper.logD(TAG, "download ok: " + file.getAbsolutePath());
            return file;
        } catch (Exception e) {
            GlobalHelper.logE(TAG, "download failed: " + url + " " + e);
            if (writing) {
                file.delete();
            }
            return null;
        } finally {
            // Runs on success and failure alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
