/*
 * Holds process-wide state for the app: a static reference to the running Application, a lazily
 * loaded theme string, and a list of live activities. onCreate must run first, because
 * getThemeModel reads settings through the stored instance. Activities enter and leave the list
 * through addActivity and desActivity, and quit finishes whatever is still registered.
 */
package com.calvanix.OWSCalendar;

import android.app.Activity;
import android.app.Application;

import com.engine.manager.SettingManager;
import com.engine.tool.CrashHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GlobalApplication extends Application {

    /**
     * Set only in onCreate, so it is null until the Application has been created.
     */
    private static GlobalApplication mApplication;
    /**
     * A null value means the theme has not been loaded yet.
     */
    private static String weThemeModel;//主题
    private static List<Activity> mActivities = new ArrayList<>();

    public static GlobalApplication getApplication() {
        return mApplication;
    }

    /**
     * Loads the theme from SettingManager on the first call and caches it. After that the cached
     * value is returned until setWeThemeModel replaces it.
     */
    public static String getThemeModel() {
        if (null == weThemeModel) {
            weThemeModel = SettingManager.getThemeModel(mApplication);
        }
        return weThemeModel;
    }

    /**
     * Only the in-memory cache changes here; nothing in this method writes the value back through
     * SettingManager.
     */
    public static void setWeThemeModel(String model) {
        weThemeModel = model;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // The crash handler gets the application context rather than this instance.
        CrashHandler.getInstance().init(getApplicationContext());
        // The pages report themselves through onPageStart / onPageEnd.
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void addActivity(Activity act) {
        mActivities.add(act);
    }

    public static void desActivity(Activity act) {
        mActivities.remove(act);
    }

    public static void quit() {
        // Walks the list from the most recently added activity to the oldest. Null entries and
        // activities already finishing are skipped, and nothing is removed from the list here.
        for (int i = mActivities.size() - 1; i > -1; i--) {
            Activity activity = mActivities.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * A non-static inner class, so each instance needs an enclosing GlobalApplication. The getter
     * and setter read and write only state.
     */
    class ActivityState {
        public Activity activity;
        public int state;

        public ActivityState(Activity activity, int state) {
            this.activity = activity;
            this.state = state;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
