/*
 * Started service that downloads a welcome image and records it in the saved welcome image list.
 * Each start reads a DownloadImageModel from the intent, and downloadImage spawns a thread. For
 * mode 0 that thread calls HttpDownloader.downFile into the cooperation folder, then either
 * records the file through handleDownloadSuccesss or deletes the file. The service stops itself
 * after each attempt, or at once for other modes. handleDownloadSuccesss is synchronized because
 * threads from overlapping starts may run at the same time.
 */
package com.engine.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.engine.manager.SettingManager;
import com.engine.model.DownloadImageModel;
import com.engine.network.fram.HttpDownloader;
import com.engine.network.model.ImageState;
import com.engine.tool.FileTools;
import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.utils.CommonTools;
import com.calvanix.OWSCalendar.utils.Constants;

import java.util.List;

public class DownloadAdService extends Service {

    /**
     * Holds the model from the latest start only; each onStart overwrites it.
     */
    private DownloadImageModel mData;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through start intents.
        return null;
    }

    @SuppressWarnings("deprecation")
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        GlobalHelper.logD("download2 loading2 download onStart intent: " + (intent == null));
        if (intent != null) {
            mData = intent.getParcelableExtra(Constants.KEY_INTENT_OBJ);
            GlobalHelper.logD("download2 loading2 download ad service onStart, mData == null: " + (mData == null));
            if (mData != null) {
                GlobalHelper.logD("download2 loading2 download ad service mUrl: " + mData.getUrl() + " mData.getMode(): " + mData.getMode());
                downloadImage(mData.getUrl());
            }
        }
    }

    public void downloadImage(String url) {
        // Runs off the main thread because network access is not allowed there. The mode is taken
        // now, as a later start replaces mData.
        final int mode = mData.getMode();
        new Thread(new Runnable() {
            public void run() {
                // mode 0: welcome image
                if (mode == 0) {
                    handleWelcomeImageDownload(url);
                } else {
                    // Other modes download nothing but still stop the service.
                    stopSelf();
                }
            }
        }).start();
    }

    private void handleWelcomeImageDownload(String url) {
        String fileName = CommonTools.getFileNameFromUrl(url);
        String cooperationPath = Constants.APPDIR + "/cooperation";
        try {
            GlobalHelper.logD("loading2 download2 ad download start");
            int downStatus = HttpDownloader.downFile(url, cooperationPath, fileName);
            GlobalHelper.logD("loading2 download2 ad download status: " + downStatus);
            // An existing file also counts as success, so an image already on disk is recorded
            // again without downloading.
            if (downStatus != HttpDownloader.STATUS_DOWNLOAD_FAILED) {
                String filePath = Constants.APPPATH + "/cooperation/" + fileName;
                handleDownloadSuccesss(url, filePath);
                GlobalHelper.logD("download2 loading2 ad download ok, and save to pref");
            } else {
                //下载广告图片失败，删除已经生成的文件
                String filePath = Constants.APPPATH + "/cooperation/" + fileName;
                FileTools.delSDcardFile(filePath);
                GlobalHelper.logD("download2 loading2 ad download failed, so delete it. filePath: " + filePath);
            }
        } catch (Exception e) {
            //捕获到异常，删除已经生成的文件
            e.printStackTrace();
            String filePath = Constants.APPPATH + "/cooperation/" + fileName;
            FileTools.delSDcardFile(filePath);
            GlobalHelper.logD("download2 loading2 ad download failed, so delete it. exception filePath: " + filePath);
        }
        // stopSelf() with no start id ends the service for every start, including any whose
        // download thread is still running.
        this.stopSelf();
    }

    /**
     * Updates the first entry with the same URL, or appends a new one. The state is set to 1 in
     * both cases. One download thread at a time reads, changes and saves the list.
     */
    private synchronized void handleDownloadSuccesss(String url, String filePath){
        List<ImageState> imageStateList = SettingManager.getWelcomeImageData(this);
        int exsitPos = -1;
        // Example: with saved URLs [u1, u2] and url u2, exsitPos becomes 1 and that entry is
        // updated; with u3 it stays -1 and a new entry is appended.
        for (int i = 0, len = imageStateList.size(); i < len; i++) {
            ImageState imageState = imageStateList.get(i);
            if (TextUtils.equals(url, imageState.getUrl())) {
                exsitPos = i;
                break;
            }
        }

        if (exsitPos != -1) {
            ImageState imageState = imageStateList.get(exsitPos);
            imageState.setPath(filePath);
            imageState.setState(1);
        } else {
            ImageState imageState = new ImageState();
            imageState.setUrl(url);
            imageState.setPath(filePath);
            imageState.setState(1);
            imageStateList.add(imageState);
        }
        // The whole list is written back, so entries other than the matched one are saved
        // unchanged.
        SettingManager.saveWelcomeImageData(this, imageStateList);
    }

}
