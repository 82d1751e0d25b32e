/*
 * Parses the query part of a URL into a key-value map, and normalizes typed-in URLs by removing
 * spaces and adding an http scheme when there is none. getUrlParams fills and returns one static
 * map that every call shares, so each non-empty call clears the previous result.
 */
package com.engine.tool;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlEncodedUtils {

	private static String HTTP_PREFIX = "http://";
	private static String HTTPS_PREFIX = "https://";

	private static Map<String, String> urlParams = new HashMap<>();

	/**
	 * Example: "a.com?x=1&y&z=2" gives {x=1, z=2}, because pairs without exactly one '=' are
	 * skipped. A URL with no '?' or several gives an empty map. A null or empty URL returns null.
	 */
	public static Map<String, String> getUrlParams(String url) {
		do {
			if (TextUtils.isEmpty(url)) {
				GlobalHelper.logD("UrlEncodedUtils_getUrlParam:" + urlParams.toString());
				return null;
			}
			urlParams.clear();
			String[] splitParams = url.split("\\?");
			if (splitParams.length != 2) {
				break;
			}
			String[] splitUrl = splitParams[1].split("&");
			for (String v : splitUrl) {
				if (TextUtils.isEmpty(v)) {
					continue;
				}
				String[] vs = v.split("\\=");
				if (vs.length != 2)
					continue;
				urlParams.put(vs[0], vs[1]);
			}
		} while (false);
		GlobalHelper.logD("UrlEncodedUtils_getUrlParam:" + urlParams.toString());
		return urlParams;
	}

	public static String cleanUrl(String _url) {
		String url = _url;
		if (url != null) {
			url = url.trim().replaceAll(" ", "");
			if (TextUtils.isEmpty(url)) {
				url = null;
			} else {
				if (!url.contains(HTTP_PREFIX) && !url.contains(HTTPS_PREFIX)) {
					url = HTTP_PREFIX + url;
				}
			}
		}
		return url;
	}

}
