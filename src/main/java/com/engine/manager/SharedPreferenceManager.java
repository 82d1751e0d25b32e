/*
 * Static helpers that open a named preferences file in private mode on each call and read or write
 * one key. Writes use commit, so they reach storage before the call returns; getBeanFromSp reads a
 * string and hands it to GlobalHelper for JSON parsing.
 */
package com.engine.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.engine.tool.GlobalHelper;

/**
 * Values kept in named SharedPreferences files.
 */
public class SharedPreferenceManager {

    public static class HandleSharedPre {

        private static SharedPreferences getSp(Context context, String spName) {
            return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }

        public static void putString2Sp(Context context, String spName, String key, String value) {
            getSp(context, spName).edit().putString(key, value).commit();
        }

        /**
         * defValue comes back only when the key is absent from that file.
         */
        public static String getStringFromSp(Context context, String spName, String key, String defValue) {
            return getSp(context, spName).getString(key, defValue);
        }

        public static void putBoolean2Sp(Context context, String spName, String key, boolean value) {
            getSp(context, spName).edit().putBoolean(key, value).commit();
        }

        public static boolean getBooleanFromSp(Context context, String spName, String key, boolean defValue) {
            return getSp(context, spName).getBoolean(key, defValue);
        }

        /** 读取Gson JSON为对象，没有或解析不了时返回null */
        public static <T> T getBeanFromSp(Context context, String spName, String key, String defValue, Class<T> cls) {
            // When the key is missing, defValue is what gets parsed, so a JSON default yields a
            // bean too.
            return GlobalHelper.parseJson2Bean(getStringFromSp(context, spName, key, defValue), cls);
        }
    }
}
