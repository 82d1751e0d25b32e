package com.calvanix.OWSCalendar.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.calvanix.OWSCalendar.R;
import com.engine.view.TitleView;
import com.engine.view.loading.github.SpinKitView;
import com.engine.view.loading.github.sprite.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: the AR home and the info page it opens. */
@RunWith(RobolectricTestRunner.class)
public class ArHomeActivityTest {

    @Test
    public void backInfoStoreAnd2018() {
        // The host's part: a browser that is the default for web links.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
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
        assertNull(store.getComponent());

        home.findViewById(R.id.ar_home_2018_bt).performClick();
        assertEquals(SelectVideoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.ar_home_info_iv).performClick();
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(DefaultWebActivity.class.getName(), info.getComponent().getClassName());
        DefaultWebActivity page = Robolectric.buildActivity(DefaultWebActivity.class, info).setup().get();
        assertFalse(info.getStringExtra("title_name").isEmpty());
        assertEquals(info.getStringExtra("title_name"),
                ((TitleView) page.findViewById(R.id.home_title_view)).mCustTitleCenterItv.getText().toString());
        WebView webView = page.findViewById(R.id.webview_default);
        assertEquals("http://static.calendar.example/static/ar.html", shadowOf(webView).getLastLoadedUrl());

        // The spinner shows while the page loads and fades away once it has finished.
        View spinnerBox = page.findViewById(R.id.spinkitView_container);
        SpinKitView spinner = page.findViewById(R.id.spinkitView);
        assertTrue(spinner.getIndeterminateDrawable() instanceof Sprite);
        assertTrue(spinnerBox.isShown() && spinner.isShown());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, spinnerBox.getVisibility());

        home.findViewById(R.id.ar_home_back_iv).performClick();
        assertTrue(home.isFinishing());
    }
}
