package com.calvanix.OWSCalendar.network;

import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.GlobalApplication;
import com.calvanix.OWSCalendar.manager.DxlFreshManager;

public class NetWorkAPI {
    public final static String HOST = "http://static.calendarapp.example/";
    public final static String API = "static.";
    public final static String IMG_API = "img.";
    public final static String CLIENT_TYPE = "android";
    public static String VERSION = GlobalHelper.MySystemParam.getInstance(GlobalApplication.getApplication()).versionName;
    /**
     * Empty by default and public and mutable; getUrl reads it on each call, so it must be
     * assigned before the home request to be sent.
     */
    public static String DEVICE_ID = "";
    public static String PACKAGE_NAME = GlobalApplication.getApplication().getPackageName();

    public static String getHomeCalendarImageLink(int year, int month, int day, DxlFreshManager.IMGTYPE type) {
        // Only values below 10 get a leading zero: month 3 and day 7 give "03" and "07", so the
        // path ends in "/0307.jpg", while 12 stays "12".
        String m = month < 10 ? "0" + month : month + "";
        String d = day < 10 ? "0" + day : day + "";
        StringBuffer sb = new StringBuffer();
        sb.append("http://"+IMG_API+"calendarapp.example/Public/uploads/Download/");
        // Any type other than JPG or PNG still yields a .jpg link, and an error is logged.
        switch (type){
            case JPG:
                sb.append(year + "/" + m+d + ".jpg");
                break;
            case PNG:
                sb.append(year + "/" + m + d + ".png");
                break;
            default:
                sb.append(year + "/" + m+d + ".jpg");
                GlobalHelper.logE("getHomeCalendarImageLink_type_error!!");
                break;
        }
        return sb.toString();
    }

    public static String getHomeCalendarBgImageLink(int year, int month, int day) {
        String m = month < 10 ? "0" + month : month + "";
        String d = day < 10 ? "0" + day : day + "";
        StringBuffer sb = new StringBuffer();
        sb.append("http://"+IMG_API+"calendarapp.example/Public/uploads/Download/");
        // Same date folder as the calendar image, with a bg_ prefix on the file name.
        sb.append(year + "/bg_" + m+d + ".jpg");
        return sb.toString();
    }
    public static String getHomeImageShareUrl(int year, int month, int day) {
        String m = month < 10 ? "0" + month : month + "";
        String d = day < 10 ? "0" + day : day + "";
        StringBuffer sb = new StringBuffer();
        sb.append("http://"+IMG_API+"calendarapp.example/Public/uploads/Download/");
        // Share image: same date folder, file name prefixed with dxl_ and always .jpg.
        sb.append(year + "/dxl_");
        sb.append(m+d + ".jpg");
        return sb.toString();
    }

    public static String getAdverUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("http://"+API+"calendarapp.example/static/danxiangli.json");
        return sb.toString();
    }
    public static String getQiNiuUrl() {
        return "http://"+API+"calendarapp.example/api/getToken.php";
    }

    /**
     * Served from the image host, not the API host like the other JSON files.
     */
    public static String getArInfoUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("http://"+IMG_API+"calendarapp.example/");
        sb.append("ar.json");
        return sb.toString();
    }

    public static String getDxlFreshUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("http://"+API+"calendarapp.example/");
        sb.append("static/dxl_fresh.json");
        return sb.toString();
    }

    /**
     * Query parameters are appended in a fixed order; DEVICE_ID, PACKAGE_NAME and VERSION are
     * inserted as-is.
     */
    public static String getUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("http://"+API+"calendarapp.example/");
        sb.append("?c=api");
        sb.append("&a=calendar");
        sb.append("&device_id=" + DEVICE_ID);
        sb.append("&package_name=" + PACKAGE_NAME);
        sb.append("&version=" + VERSION);
        sb.append("&client=" + CLIENT_TYPE);
        // Current Unix time in whole seconds, so calls made in different seconds give different
        // URLs.
        sb.append("&time=" + System.currentTimeMillis() / 1000);
        return sb.toString();
    }


}
