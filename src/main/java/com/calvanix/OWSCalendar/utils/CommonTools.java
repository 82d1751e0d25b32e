/*
 * Turns a remote image URL into an ImageState whose path is APPPATH/cooperation/ plus the URL's
 * last segment, with state 1 when that file exists and 0 otherwise. downloadImage then starts
 * DownloadAdService with a DownloadImageModel only for state 0, so callers build the state first.
 * Video downloads go straight to DownLoadVideoService, with the URL as an intent extra.
 */
package com.calvanix.OWSCalendar.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.engine.model.DownloadImageModel;
import com.engine.network.model.ImageState;
import com.engine.service.DownLoadVideoService;
import com.engine.service.DownloadAdService;
import com.engine.tool.GlobalHelper;

import java.io.File;

public class CommonTools {

	/**
	 * 封装下载必要model，判断是否已下载都用此类
	 * 
	 * @param imageUrl
	 * @return
	 */
	public static ImageState convertImage2ImageState(String imageUrl) {
		ImageState entity = new ImageState();
		// An empty or null URL returns an ImageState with no URL, path or state set.
		if (!TextUtils.isEmpty(imageUrl)) {
			entity.setUrl(imageUrl);
			String localPath = getImageFullPathByUrl(imageUrl);
			if (!TextUtils.isEmpty(imageUrl)) {
				File tempFile = new File(localPath);
				// A directory at the image path is deleted first, and the state below is then
				// taken from exists().
				if (tempFile.isDirectory()) {
					tempFile.delete();
				}
				if (tempFile != null && tempFile.exists()) {
					entity.setState(1);
				} else {
					entity.setState(0);
				}
				entity.setPath(localPath);
				GlobalHelper.logD("download2 welcome2 convertImage2StateList temp: " + imageUrl
						+ " isExist: " + tempFile.exists() + " path:" + localPath);
			}
		}
		return entity;
	}
	
	public static String getFileNameFromUrl(String remoteUrl) {
		String fileName = null;
		if (remoteUrl == null) {
			
		} else {
			int index = remoteUrl.lastIndexOf("/");
			fileName = remoteUrl.substring(index + 1);
		}
		return fileName;
	}

	public static String getMediaSavePathByUrl(String remoteUrl) {
		String fileName = getFileNameFromUrl(remoteUrl);
		return Constants.PATH_MEDIA + "/" + fileName;
	}

	/**
	 * 未下载(state为0)时启动下载服务
	 * 
	 * @param imageState
	 */
	public static void downloadImage(Context mContext, ImageState imageState) {
		if (imageState == null) {
			GlobalHelper.logD("downloadImage", "ImageState == null");
			return;
		}
		// Only state 0 starts a download; any other value is logged and skipped.
		if (imageState.getState() == 0) {
			DownloadImageModel config = new DownloadImageModel();
			config.setUrl(imageState.getUrl());
			handleDownloadByService(mContext, config);
		} else {
			GlobalHelper.logD("downloadImage", "ImageState STATE_DOWNLOAD");
		}
	}

	public static void handleDownloadByService(Context mContext, DownloadImageModel config) {
		GlobalHelper.logD("welcome2 download2 handleNewsLoaing");
		Intent mIntents = new Intent(mContext, DownloadAdService.class);
		// The model is passed under KEY_INTENT_OBJ from Constants.
		mIntents.putExtra(Constants.KEY_INTENT_OBJ, config);
		mContext.startService(mIntents);
		 GlobalHelper.logD("downloadImage", "start downloadImage");
	}

	public static void handleDownloadVideoByService(Context mContext, String videoUrl) {
		Intent intent = new Intent(mContext, DownLoadVideoService.class);
		intent.putExtra(Constants.KEY_VIDEO_URL, videoUrl);
		mContext.startService(intent);
	}
	
	/**
	 * 根据URL获取单前已下载完成的文件完整的ABSPATH
	 * @param url
	 * @return
	 */
	private static String getImageFullPathByUrl(String url) {
		String fileName = getFileNameFromUrl(url);

		return getImageFullPathByFileName(fileName);
	}
	
	/**
	 * 根据文件名获取单前已下载完成的文件完整的ABSPATH
	 * @return
	 */
	private static String getImageFullPathByFileName(String fileName) {
		// For "b.png" this gives APPPATH + "/cooperation/b.png".
		StringBuffer sbUrlTemp = new StringBuffer();
		sbUrlTemp.append(Constants.APPPATH)
				 .append("/cooperation/")
				 .append(fileName);

		return sbUrlTemp.toString();
	}

}
