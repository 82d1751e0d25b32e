/*
 * Helpers for links: one prepares a WebView's settings, getJumpType reads from a link how it
 * should be opened, and jump2SysBrowser opens it outside the app.
 */
package com.engine.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvanix.OWSCalendar.utils.Constants;
import com.engine.tool.UrlEncodedUtils;

import java.util.Map;

/**
 * WebView settings and how a link is to be opened.
 */
public class MyWebViewManager {

    public static void initWebViewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * The link's Constants.ADV_JUMP_PARAM value; Constants.WEB_JUMP_DEFAULTBROWSER when it has none.
     */
    public static String getJumpType(String url) {
        String jumpType = null;
        Map<String, String> params = UrlEncodedUtils.getUrlParams(url);
        // A null parameter map, a missing key and an empty value all fall through to the default
        // browser type below.
        if (params != null) {
            jumpType = params.get(Constants.ADV_JUMP_PARAM);
        }
        if (TextUtils.isEmpty(jumpType)) {
            jumpType = Constants.WEB_JUMP_DEFAULTBROWSER;
        }
        return jumpType;
    }

    /** 用系统浏览器打开 */
    public static void jump2SysBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // ACTION_VIEW leaves the choice of app to Android; with no app able to handle the link,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(intent);
    }
}
