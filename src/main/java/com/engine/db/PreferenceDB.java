/*
 * Stores and reads app strings in two private SharedPreferences files: one for settings and the
 * logged-in user's record, one for cached server responses. Every value is a String, so switches
 * are kept as "1" or "0" and read back by comparing strings. Each getter returns null when the
 * context is null and an empty string when the key was never written. Each writer does nothing on
 * a null context and commits synchronously before returning.
 */
package com.engine.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.engine.tool.GlobalHelper;

public class PreferenceDB
{
    /**
     * Backing file shared by getSettingData, updateSettingData and the user record methods, so
     * KEY_USER and the setting keys must not collide.
     */
    private static final String PREF_NAME_COMMON_DATA = "pref_name_common_data";

    /**
     * Separate file for server response caches, read and written only by getCacheData and
     * saveCacheData, so cached data never mixes with settings.
     */
    private static final String PREF_NAME_CACHE_DATA = "PREF_NAME_CACHE_DATA";

    /** 用户数据 登录登出时保存/删除 */
    private static final String KEY_USER = "key_user";

    /** 开关-推送 */
    public static final String KEY_PUSH = "key_push";

    /** 开关-2G/3G/4G网络下载 */
    public static final String KEY_DOWNLOAD = "KEY_DOWNLOAD";

    /** 日历数据最近一次加载的日期 */
    public static final String KEY_CALENDAR = "KEY_CALENDAR";

    /** 开关-网络同步 */
    public static final String KEY_SYNC = "key_sync";

    /** 字体大小 */
    public static final String KEY_FONT_SIZE = "KEY_FONT_SIZE";

    /**
     * Font size is stored as one of these four display strings and readers compare against them,
     * so changing a literal strands values already saved.
     */
    public static final String VALUE_FONT_SIZE_XBIG = "特大";

    public static final String VALUE_FONT_SIZE_BIG = "大";

    public static final String VALUE_FONT_SIZE_MIDDLE = "中";

    public static final String VALUE_FONT_SIZE_SMALL = "小";

    /** 主题设置 */
    public static final String KEY_THEME_MODEL = "KEY_THEME_MODEL";

    public static final String VALUE_THEME_MODEL_NORMAL = "THEME_NORMAL";

    public static final String VALUE_THEME_MODEL_NIGHT = "THEME_NIGHT";

    /**
     * Boolean switches are persisted as these strings because every write here goes through
     * putString.
     */
    public static final String VALUE_TRUE = "1";

    public static final String VALUE_FALSE = "0";

    /** 语音控制悬浮窗出来的引导 */
    public static final String KEY_SHOW_VOICE_NOTICE = "KEY_SHOW_VOICE_NOTICE";

    /** 欢迎页图片缓存 */
    public static final String KEY_WELCOME_IMAGE = "KEY_WELCOME_IMAGE";

    /** 进入到订阅收藏夹页面过 */
    public static final String KEY_HAS_ENTER_SUBSCRIBE_FAVORITE = "KEY_HAS_ENTER_SUBSCRIBE_FAVORITE";

    /** 推送Device Token */
    public static final String KEY_PUSH_DEVICE_TOKEN = "KEY_PUSH_DEVICE_TOKEN";

    /** 每次打开语音控制试听效果 */
    public static final String KEY_VOICE_PLAYING_PAPER = "KEY_VOICE_PLAYING_PAPER";

    /**
     * 缓存服务器返回的数据
     * 
     * @param context
     * @param key
     * @return
     */
    public static String getCacheData(Context context, String key)
    {
        if (context == null)
        {
            return null;
        }
        // MODE_PRIVATE limits the file to this app. An absent key falls back to "", so callers
        // cannot tell an empty stored value from a missing one.
        SharedPreferences userSetting = context.getSharedPreferences(PREF_NAME_CACHE_DATA, Context.MODE_PRIVATE);
        return userSetting.getString(key, "");
    }

    /**
     * 设置内容，使用KEY即可对应到
     * 
     * @param context
     * @param key
     * @return
     */
    public static String getSettingData(Context context, String key)
    {
        if (context == null)
        {
            return null;
        }
        // Reads from the common file; callers such as SettingManager treat "" as not set and
        // substitute their own defaults.
        SharedPreferences userSetting = context.getSharedPreferences(PREF_NAME_COMMON_DATA, Context.MODE_PRIVATE);
        return userSetting.getString(key, "");
    }

    /**
     * 获取用户信息
     * 
     * @param context
     * @return
     */
    public static String getUserData(Context context)
    {
        if (context == null)
        {
            return null;
        }
        // Returns the string updateUserData last stored under KEY_USER, or "" when none has been
        // saved.
        SharedPreferences userSetting = context.getSharedPreferences(PREF_NAME_COMMON_DATA, Context.MODE_PRIVATE);
        return userSetting.getString(KEY_USER, "");
    }

    public static void saveCacheData(Context context, String key, String value)
    {
        if (context != null)
        {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME_CACHE_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, value);
            // commit writes to disk on the calling thread, and its success flag is ignored, so a
            // failed write is not reported.
            editor.commit();
        }
    }

    /**
     * 更新设置内容
     */
    public static void updateSettingData(Context context, String key, String value)
    {
        if (context != null)
        {
            SharedPreferences userSetting = context.getSharedPreferences(PREF_NAME_COMMON_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = userSetting.edit();
            editor.putString(key, value);
            // Because the commit is synchronous, a read right after this call sees the new value.
            editor.commit();
            GlobalHelper.logD("setting2 download2 updateSettingData type: " + key + " value: " + value);
        }
    }

    /**
     * Overwrites the single KEY_USER entry; storing an empty string leaves getUserData returning
     * "" as if nothing had been saved.
     */
    public static void updateUserData(Context context, String json)
    {
        if (context != null)
        {
            SharedPreferences userSetting = context.getSharedPreferences(PREF_NAME_COMMON_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = userSetting.edit();
            editor.putString(KEY_USER, json);
            editor.commit();
            GlobalHelper.logD("login2 updateUserData done");
        }
    }
}
