/*
 * Sends UMeng events through MobclickAgent and pings tracking links. Date events go through
 * onDateEvent as one "date" attribute, flag events through onFlagEvent as one boolean attribute
 * under the given key, and the share event names the platform. analysisUrl is different: it issues
 * a plain request on a new thread and only logs the answer.
 */
package com.engine.tool;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cn.sharesdk.framework.Platform;

/**
 * UMeng event reports: each call sends one MobclickAgent event whose attributes carry its
 * arguments.
 */
public class AnalyzeTools {

	/**
	 * Ids passed as MobclickAgent event ids, one per tracked action.
	 */
	public static final String EVENT_CLICK_DAY_TOTAL = "click_day_total";
	public static final String EVENT_MONTH_CLICK = "month_click";
	public static final String EVENT_WEEK_CLICK = "week_click";
	public static final String EVENT_MONTH_SLIDE = "month_slide";
	public static final String EVENT_WEEK_SLIDE = "week_slide";
	public static final String EVENT_MONTH_DAY = "month_day";
	public static final String EVENT_WEEK_MONTH = "week_month";
	public static final String EVENT_PICTURE_SLIDE = "picture_slide";
	public static final String EVENT_HOME_TODAY_BT = "home_today_bt";
	public static final String EVENT_DATE_CHOOSER = "date_chooser";
	public static final String EVENT_SHARE = "share";

	/** 日历上点击日期总计 */
	public static void analyzeClickDayTotal(Context context, int year, int month, int day) {
		onDateEvent(context, EVENT_CLICK_DAY_TOTAL, year, month, day);
	}

	/** 月模式下点击日期 */
	public static void analyzeMonthClick(Context context, int year, int month, int day) {
		onDateEvent(context, EVENT_MONTH_CLICK, year, month, day);
	}

	/** 周模式下点击日期 */
	public static void analyzeWeekClick(Context context, int year, int month, int day) {
		onDateEvent(context, EVENT_WEEK_CLICK, year, month, day);
	}

	/** 月模式左右滑动 */
	public static void analyzeMonthSlideJSSJ(Context context, boolean isNext) {
		onFlagEvent(context, EVENT_MONTH_SLIDE, "isNext", isNext);
	}

	/** 周模式左右滑动 */
	public static void analyzeWeekSlideJSSJ(Context context, boolean isNext) {
		onFlagEvent(context, EVENT_WEEK_SLIDE, "isNext", isNext);
	}

	/** 月历与日期选择面板之间切换 */
	public static void analyzeMonthDayJSSJ(Context context, boolean isMonth) {
		onFlagEvent(context, EVENT_MONTH_DAY, "isMonth", isMonth);
	}

	/** 周历与月历之间切换 */
	public static void analyzeWeekMonthJSSJ(Context context, boolean isMonth) {
		onFlagEvent(context, EVENT_WEEK_MONTH, "isMonth", isMonth);
	}

	/** 图片左右滑动 */
	public static void analyzePictureSlideJSSJ(Context context, boolean isEverDay) {
		onFlagEvent(context, EVENT_PICTURE_SLIDE, "isEverDay", isEverDay);
	}

	/** 点击"今天" */
	public static void analyzeHomeTodayBt(Context context) {
		// Sent without attributes.
		MobclickAgent.onEvent(context, EVENT_HOME_TODAY_BT);
	}

	/** 日期选择器选定日期 */
	public static void analyzeDateChooser(Context context, int year, int month, int day) {
		onDateEvent(context, EVENT_DATE_CHOOSER, year, month, day);
	}

	/** 分享，platform可为null */
	public static void analyzeShareJSSJ(Context context, Platform platform) {
		Map<String, String> map = new HashMap<String, String>();
		// A null platform is reported as the string null rather than skipped.
		map.put("platform", platform == null ? "null" : platform.getName());
		MobclickAgent.onEvent(context, EVENT_SHARE, map);
	}

	/** 请求统计链接（非主线程），空链接什么都不做 */
	public static void analysisUrl(final String url) {
		// A null or empty link returns before any thread is started.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Each call starts its own thread, so the request never blocks the caller.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					// getResponseCode sends the request; the status is only logged, and a failure
					// is logged and dropped.
					int code = connection.getResponseCode();
					GlobalHelper.logD("AnalyzeTools", "analysisUrl " + url + " code: " + code);
				} catch (Exception e) {
					GlobalHelper.logE("AnalyzeTools", "analysisUrl " + url + " failed: " + e.getMessage());
				} finally {
					if (connection != null) {
						// Disconnects whether or not the request succeeded.
						connection.disconnect();
					}
				}
			}
		}).start();
	}

	private static void onDateEvent(Context context, String eventId, int year, int month, int day) {
		Map<String, String> map = new HashMap<String, String>();
		// Locale.US keeps ASCII digits under any device locale; the numbers are padded as given,
		// so month 3 and day 5 become 03 and 05 and the year takes four digits, with no offset
		// applied to month.
		map.put("date", String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
		MobclickAgent.onEvent(context, eventId, map);
	}

	private static void onFlagEvent(Context context, String eventId, String key, boolean value) {
		Map<String, String> map = new HashMap<String, String>();
		// The value arrives as the text true or false.
		map.put(key, String.valueOf(value));
		MobclickAgent.onEvent(context, eventId, map);
	}
}
