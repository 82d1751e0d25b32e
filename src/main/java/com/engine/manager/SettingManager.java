/*
 * Typed accessors over the string settings PreferenceDB keeps in its common file. They turn stored
 * "1"/"0" strings, font and theme names, a date and a JSON list into Java values with defaults.
 * Every method accepts a null context: getters then return a fixed default and setters do nothing.
 * The default for a missing key differs from switch to switch, so check each reader before
 * changing its stored format. isCalendarLoaded also writes, so its result depends on whether it
 * has already run that day.
 */
package com.engine.manager;

import android.content.Context;
import android.text.TextUtils;

import com.engine.db.PreferenceDB;
import com.engine.network.model.ImageState;
import com.engine.tool.GlobalHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingManager
{

    /**
     * Falls back to the middle size both for a null context and for a missing or empty stored
     * value, so the result is never empty.
     */
    public static String getFontSize(Context context)
    {
        String result = PreferenceDB.VALUE_FONT_SIZE_MIDDLE;
        if (context != null)
        {
            result = PreferenceDB.getSettingData(context, PreferenceDB.KEY_FONT_SIZE);
            if (TextUtils.isEmpty(result))
            {
                return PreferenceDB.VALUE_FONT_SIZE_MIDDLE;
            }
        }
        return result;
    }

    public static String getPushDeviceToken(Context context)
    {
        // Returns an empty string when the context is null or no token has been saved, matching
        // what PreferenceDB returns for a missing key.
        String result = "";
        if (context != null)
        {
            result = PreferenceDB.getSettingData(context, PreferenceDB.KEY_PUSH_DEVICE_TOKEN);
        }
        return result;
    }

    /**
     * Uses the same fallback as getFontSize, defaulting to the normal theme.
     */
    public static String getThemeModel(Context context)
    {
        String result = PreferenceDB.VALUE_THEME_MODEL_NORMAL;
        if (context != null)
        {
            result = PreferenceDB.getSettingData(context, PreferenceDB.KEY_THEME_MODEL);
            if (TextUtils.isEmpty(result))
            {
                return PreferenceDB.VALUE_THEME_MODEL_NORMAL;
            }
        }
        return result;
    }

    /**
     * With a null context the result is a new empty list. Otherwise it is whatever
     * GlobalHelper.convertJson2WelcomeImage returns for the stored string, which is "" when
     * nothing was saved.
     */
    public static List<ImageState> getWelcomeImageData(Context context)
    {
        List<ImageState> list = new ArrayList<ImageState>();
        if (context != null)
        {
            String json = PreferenceDB.getSettingData(context, PreferenceDB.KEY_WELCOME_IMAGE);
            GlobalHelper.logD("download2 getWelcomeImageData pref value: " + json);
            list = GlobalHelper.convertJson2WelcomeImage(json);
        }
        return list;
    }

    /**
     * 之前是否进入到订阅收藏夹页面
     * 
     * @param context
     * @return
     */
    public static boolean hasEnterSubscribeFavoritePage(Context context)
    {
        // Reports true for a null context. With a context only a stored "1" counts, so a missing
        // key reads as false until setHasEnterSubscribeFavoritePage runs.
        boolean result = true;
        if (context != null)
        {
            String value = PreferenceDB.getSettingData(context, PreferenceDB.KEY_HAS_ENTER_SUBSCRIBE_FAVORITE);
            result = PreferenceDB.VALUE_TRUE.equals(value);
        }
        return result;
    }

    public static boolean isAllowPush(Context context)
    {
        boolean result = true;
        if (context != null)
        {
            String value = PreferenceDB.getSettingData(context, PreferenceDB.KEY_PUSH);
            // Opt-out switch: any value except "0" counts as allowed, so a missing key ("")
            // returns true. Only setAllowPush(false) turns it off.
            result = PreferenceDB.VALUE_FALSE.equals(value) == false;
        }
        return result;
    }

    public static boolean isAllowSync(Context context)
    {
        boolean result = true;
        if (context != null)
        {
            String value = PreferenceDB.getSettingData(context, PreferenceDB.KEY_SYNC);
            // Opt-in, unlike isAllowPush: a missing key gives false, and only a stored "1" gives
            // true.
            result = PreferenceDB.VALUE_TRUE.equals(value);
        }
        return result;
    }

    public static boolean isAlreadyShowVoiceControllerPosNotice(Context context)
    {
        // Reports true for a null context; otherwise it is true only after
        // setShowVoiceControllerPosNotice has stored "1".
        boolean result = true;
        if (context != null)
        {
            String value = PreferenceDB.getSettingData(context, PreferenceDB.KEY_SHOW_VOICE_NOTICE);
            result = PreferenceDB.VALUE_TRUE.equals(value);
        }
        return result;
    }

    /**
     * Check-and-mark: compares the stored day string with GlobalHelper.getCurSystemYMDTime(). When
     * they differ, it stores today's string and returns false. So the first call on a new day
     * returns false and every later call that day returns true, and calling it only to peek uses
     * up that false.
     */
    public static boolean isCalendarLoaded(Context context)
    {
        boolean result = true;
        if (context != null)
        {
            String lastSaveTime = PreferenceDB.getSettingData(context, PreferenceDB.KEY_CALENDAR);
            String curTime = GlobalHelper.getCurSystemYMDTime();
            GlobalHelper.logD("ad2 isCalendarLoaded curTime: " + curTime + " before value: " + lastSaveTime);
            // TextUtils.equals accepts null on either side, so an absent or unexpected stored
            // value simply counts as a different day.
            if (TextUtils.equals(lastSaveTime, curTime) == false)
            {
                PreferenceDB.updateSettingData(context, PreferenceDB.KEY_CALENDAR, curTime);
                result = false;
            }
        }
        return result;
    }

    public static boolean isDownloadInMobileNetwork(Context context)
    {
        boolean result = true;
        if (context != null)
        {
            String value = PreferenceDB.getSettingData(context, PreferenceDB.KEY_DOWNLOAD);
            // Opt-in: mobile-network downloads stay off until setDownloadInMobileNetwork(true)
            // writes "1".
            result = PreferenceDB.VALUE_TRUE.equals(value);
        }
        return result;
    }

    /**
     * Stores the value as given, without checking it against the four VALUE_FONT_SIZE_ strings;
     * getFontSize returns it unchanged unless it is empty.
     */
    public static void saveFontSize(Context context, String value)
    {
        if (context != null)
        {
            PreferenceDB.updateSettingData(context, PreferenceDB.KEY_FONT_SIZE, value);
        }
    }

    public static void savePushDeviceToken(Context context, String deviceToken)
    {
        if (context != null)
        {
            PreferenceDB.updateSettingData(context, PreferenceDB.KEY_PUSH_DEVICE_TOKEN, deviceToken);
        }
    }

    public static void saveThemeModel(Context context, String value)
    {
        if (context != null)
        {
            PreferenceDB.updateSettingData(context, PreferenceDB.KEY_THEME_MODEL, value);
        }
    }

    /**
     * Serializes the list with GlobalHelper.parseObject2JsonString so getWelcomeImageData can read
     * it back through convertJson2WelcomeImage.
     */
    public static void saveWelcomeImageData(Context context, List<ImageState> list)
    {
        if (context != null)
        {
            String json = GlobalHelper.parseObject2JsonString(list);
            PreferenceDB.updateSettingData(context, PreferenceDB.KEY_WELCOME_IMAGE, json);
        }
    }

    public static void setAllowPush(Context context, boolean isAllow)
    {
        if (context != null)
        {
            // Writes "1" or "0". Because isAllowPush looks only for "0", this is the only path
            // here that turns push off.
            PreferenceDB.updateSettingData(context, PreferenceDB.KEY_PUSH, isAllow ? PreferenceDB.VALUE_TRUE
                    : PreferenceDB.VALUE_FALSE);
        }
    }

    public static void setAllowSync(Context context, boolean isAllow)
    {
        if (context != null)
        {
            PreferenceDB.updateSettingData(context, PreferenceDB.KEY_SYNC, isAllow ? PreferenceDB.VALUE_TRUE
                    : PreferenceDB.VALUE_FALSE);
        }
    }

    public static void setDownloadInMobileNetwork(Context context, boolean isAllow)
    {
        if (context != null)
        {
            PreferenceDB.updateSettingData(context, PreferenceDB.KEY_DOWNLOAD, isAllow ? PreferenceDB.VALUE_TRUE
                    : PreferenceDB.VALUE_FALSE);
        }
    }

    /**
     * Only ever writes "1"; nothing in this class resets the flag.
     */
    public static void setHasEnterSubscribeFavoritePage(Context context)
    {
        if (context != null)
        {
            PreferenceDB.updateSettingData(context, PreferenceDB.KEY_HAS_ENTER_SUBSCRIBE_FAVORITE,
                    PreferenceDB.VALUE_TRUE);
        }
    }

    /**
     * One-way flag in the same way as setHasEnterSubscribeFavoritePage.
     */
    public static void setShowVoiceControllerPosNotice(Context context)
    {
        if (context != null)
        {
            PreferenceDB.updateSettingData(context, PreferenceDB.KEY_SHOW_VOICE_NOTICE, PreferenceDB.VALUE_TRUE);
        }
    }

}
