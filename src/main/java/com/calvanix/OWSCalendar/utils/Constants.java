/*
 * Shared keys and storage paths. The paths are built once, at class load, from the external
 * storage root.
 */
package com.calvanix.OWSCalendar.utils;

import android.os.Environment;

public class Constants {


    /**
     * Already ends with a slash, so APPPATH becomes root/OWCalendar.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    public static final String APPDIR = "OWCalendar";
    public static final String APPPATH = SDPATH + APPDIR;

    public static final String URL_AR_STORE = "https://store.example/item.htm?id=000000000000";
    public static final String URL_AR_INFO = "http://static.calendar.example/static/ar.html";


    public static final String ADV_JUMP_PARAM = "wezeit_jump";
    public static final String WEB_JUMP_REFUSE = "-1";
    public static final String WEB_JUMP_CUSTOM = "1";
    public static final String WEB_JUMP_SYSBROWSER = "2";
    public static final String WEB_JUMP_DEFAULTBROWSER = "3";
    public static final String WEB_URL_PARAM_DANDU_ADV = "dandu_adv";


    public static final String SP_NAME_HOME = "SP_NAME_HOME";
    public static final String SP_KEY_HOMESPECIAL_IMG = "SP_KEY_HOMESPECIAL_IMG";
    /**
     * Intent extra key under which CommonTools passes the DownloadImageModel to DownloadAdService.
     */
    public static final String KEY_INTENT_OBJ = "KEY_INTENT_OBJ";

    public static final String SP_NAME_ARREQUEST = "SP_NAME_ARREQUEST";
    public static final String SP_KEY_ARINFO = "SP_KEY_ARINFO";

    public static final String MEDIA = "media";

    /**
     * Resolves to root/OWCalendar/media, where getMediaSavePathByUrl places files.
     */
    public static final String PATH_MEDIA = APPPATH + "/" + MEDIA;

    public static final String KEY_VIDEO_URL = "key_video_url";

    public static final String IMG_DARK = "img_dark";
    /**
     * Same prefix as APPPATH, giving root/OWCalendar/image_download.
     */
    public static final String DIR_DOWNLOAD_IMG =  SDPATH+ APPDIR+"/image_download";
}
