package com.engine.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.engine.eventbus.DownloadVideoEvent;
import com.engine.network.fram.HttpDownloader;
import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.utils.CommonTools;
import com.calvanix.OWSCalendar.utils.Constants;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads the video of Constants.KEY_VIDEO_URL into the media folder off the main thread, posts the
 * outcome as a DownloadVideoEvent and stops itself.
 */
public class DownLoadVideoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressWarnings("deprecation")
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            final String url = intent.getStringExtra(Constants.KEY_VIDEO_URL);
            GlobalHelper.logD("download2 video service onStart url: " + url);
            new Thread(new Runnable() {
                public void run() {
                    boolean success = downloadVideo(url);
                    EventBus.getDefault().post(new DownloadVideoEvent(success));
                    stopSelf();
                }
            }).start();
        }
    }

    private boolean downloadVideo(String url) {
        File file = new File(CommonTools.getMediaSavePathByUrl(url));
        InputStream in = HttpDownloader.getInputStreamFromURL(url);
        if (in == null) {
            return false;
        }
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            GlobalHelper.logD("download2 video saved: " + file.getAbsolutePath());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written video must not stay behind as if it were complete.
            file.delete();
            return false;
        } finally {
            try {
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
