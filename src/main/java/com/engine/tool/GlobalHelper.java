/*
 * Static helpers used across the app: tagged logging, short toasts, dp-to-pixel conversion, Gson
 * conversion between objects and JSON, the current date and the status bar height. It also fades
 * views and keeps a lazily built holder of screen size and version name. The immediate and the
 * delayed fade share one private routine.
 */
package com.engine.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.engine.listener.JustListener;
import com.engine.network.model.ImageState;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers: logging, toasts, sizes, JSON, dates, screen parameters and view fading.
 */
public class GlobalHelper {

	private static final String TAG = "debug";

	public static void logD(String msg) {
		// String.valueOf lets a null message print as the text null.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void logD(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void logD(Class<?> cls, String msg) {
		Log.d(cls.getSimpleName(), String.valueOf(msg));
	}

	public static void logE(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void logE(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest for non-negative values: 3 dp at density
		// 1.5 gives 4.5 + 0.5, so 5 px.
		return (int) (dp * density + 0.5f);
	}

	public static String parseObject2JsonString(Object obj) {
		return new Gson().toJson(obj);
	}

	/** 空的或解析不了的文本返回null */
	public static <T> T parseJson2Bean(String json, Class<T> cls) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			// Malformed text throws a JsonParseException subtype, caught below; the JSON literal
			// null also yields null.
			return new Gson().fromJson(json, cls);
		} catch (JsonParseException e) {
			logE("GlobalHelper", "parseJson2Bean failed: " + e.getMessage());
			return null;
		}
	}

	/** 欢迎页图片列表，空文本返回空列表 */
	public static List<ImageState> convertJson2WelcomeImage(String json) {
		List<ImageState> list = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				// The anonymous TypeToken subclass carries the generic list type that a plain
				// class literal would lose.
				list = new Gson().fromJson(json, new TypeToken<ArrayList<ImageState>>() {
				}.getType());
			} catch (JsonParseException e) {
				logE("GlobalHelper", "convertJson2WelcomeImage failed: " + e.getMessage());
			}
		}
		// Covers empty text, parse failure and a JSON null, so callers always get a list.
		if (list == null) {
			list = new ArrayList<ImageState>();
		}
		return list;
	}

	/** 当天日期 yyyy-MM-dd */
	public static String getCurSystemYMDTime() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	public static int getStatusbarHeight(Context context) {
		int height = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the dimension is not defined, leaving the height 0.
		if (resourceId > 0) {
			height = context.getResources().getDimensionPixelSize(resourceId);
		}
		return height;
	}

	/** 渐显/渐隐view */
	public static void showViewGently(View view, long duration, boolean show) {
		fadeView(view, duration, show, null);
	}

	/** 延时delay毫秒后渐显/渐隐view，结束后通知listener */
	public static void showViewGentlyDelay(final View view, final long duration, long delay, final boolean show,
			final JustListener.JustaListener listener) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				fadeView(view, duration, show, listener);
			}
		}, delay);
	}

	private static void fadeView(final View view, long duration, final boolean show,
			final JustListener.JustaListener listener) {
		if (show) {
			// Showing restarts from fully transparent even if the view was already visible; hiding
			// fades from the current alpha.
			view.setAlpha(0f);
			view.setVisibility(View.VISIBLE);
		}
		// On the hide path the end action sets GONE and restores alpha; the listener, if any, is
		// called after either fade.
		view.animate().alpha(show ? 1f : 0f).setDuration(duration).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (!show) {
					view.setVisibility(View.GONE);
					// Back to opaque, so a later plain setVisibility(VISIBLE) shows the view.
					view.setAlpha(1f);
				}
				if (listener != null) {
					listener.listen();
				}
			}
		});
	}

	public static void setBackground(Context context, int resId, View view) {
		view.setBackground(context.getResources().getDrawable(resId));
	}

	/** 屏幕宽高与版本名 */
	public static class MySystemParam {
		/**
		 * Filled once by the first getInstance. Later calls return the same values whatever
		 * context they pass, so a later screen size change is not seen.
		 */
		private static MySystemParam mInstance;

		public int screenWidth;
		public int screenHeight;
		public String versionName;

		private MySystemParam(Context context) {
			load(context);
		}

		public static synchronized MySystemParam getInstance(Context context) {
			if (mInstance == null) {
				mInstance = new MySystemParam(context);
			}
			return mInstance;
		}

		private void load(Context context) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			try {
				// If the package is not found, versionName stays null and the error is only
				// logged.
				versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				logE("GlobalHelper", "versionName not found: " + e.getMessage());
			}
		}
	}
}
