/*
 * Clicks each of ArHomeActivity's four buttons and checks the intent it started, as recorded by
 * the shadow activity. The first test registers a default HTTPS browser. The second registers only
 * the system resolver for the store URL and turns on activity checks. In both cases the store
 * button must send an implicit VIEW intent rather than one aimed at a particular app.
 */
package com.calvanix.OWSCalendar.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.calvanix.OWSCalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AR home's back, info, store and 2018 buttons. */
@RunWith(RobolectricTestRunner.class)
public class ArHomeActivityTest {

    @Test
    public void backInfoStoreAnd2018() {
        // The host's part: a browser that is the default for web links.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // This component exists only in the shadow package manager. The filter below makes it
        // match ACTION_VIEW with the https scheme and the default category, which startActivity
        // adds to implicit intents.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, web);

        ArHomeActivity home = Robolectric.buildActivity(ArHomeActivity.class).setup().get();

        home.findViewById(R.id.ar_home_store_bt).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://detail.m.tmall.com/item.htm?id=556947370487", store.getDataString());
        // No component: the link is left for the system to resolve, not pinned to the browser
        // registered above.
        assertNull(store.getComponent());

        home.findViewById(R.id.ar_home_2018_bt).performClick();
        assertEquals(SelectVideoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.ar_home_info_iv).performClick();
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(DefaultWebActivity.class.getName(), info.getComponent().getClassName());
        // The title is only checked as non-empty, so its text can change without breaking the
        // test.
        assertFalse(info.getStringExtra(DefaultWebActivity.TITLE_NAME).isEmpty());
        assertEquals("http://static.calendar.example/static/ar.html", info.getStringExtra(DefaultWebActivity.WEB_URL));

        home.findViewById(R.id.ar_home_back_iv).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void storeWithSeveralBrowsersNoDefaultAndNoStockBrowserOpensTheChooser() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://detail.m.tmall.com/item.htm?id=556947370487"));
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        // Only the system resolver answers this URL, which is the several-browsers, no-default
        // case. With checkActivities(true), startActivity throws for an intent nothing resolves,
        // so the click must send an intent this resolver accepts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, chooser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        ArHomeActivity home = Robolectric.buildActivity(ArHomeActivity.class).setup().get();
        home.findViewById(R.id.ar_home_store_bt).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        // Same data and no component, so the intent goes to the system chooser rather than to a
        // named app.
        assertEquals(web.getData(), store.getData());
        assertNull(store.getComponent());
    }
}
