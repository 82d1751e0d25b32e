/*
 * Started service that downloads one video per start. onStart spawns a thread that calls
 * downloadVideo, posts the result to the default EventBus from that thread and then calls
 * stopSelf. downloadVideo saves to the path CommonTools derives from the link.
 */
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

/**
 * Downloads the video of Constants.KEY_VIDEO_URL into the media folder off the main thread, posts the
 * outcome as a DownloadVideoEvent and stops itself.
 */
public class DownLoadVideoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Not meant for binding; callers start it with an intent.
        return null;
    }

    @SuppressWarnings("deprecation")
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A null intent starts no download.
        if (intent != null) {
            final String url = intent.getStringExtra(Constants.KEY_VIDEO_URL);
            GlobalHelper.logD("download2 video service onStart url: " + url);
            new Thread(new Runnable() {
                public void run() {
                    boolean success = downloadVideo(url);
                    // Subscribers with the default thread mode run on this worker thread.
                    EventBus.getDefault().post(new DownloadVideoEvent(success));
                    stopSelf();
                }
            }).start();
        }
    }

    /** An already saved video counts as downloaded. */
    private boolean downloadVideo(String url) {
        File file = new File(CommonTools.getMediaSavePathByUrl(url));
        // Only STATUS_DOWNLOAD_FAILED counts as failure; any other HttpDownloader status is
        // success.
        return HttpDownloader.downFile(url, file.getParent(), file.getName()) != HttpDownloader.STATUS_DOWNLOAD_FAILED;
    }
}
