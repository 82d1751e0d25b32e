/*
 * Opens DefaultWebActivity through its static open() helper from a plain activity, then builds the
 * page from the intent that helper started. It checks the title bar text and the URL handed to the
 * WebView. It also checks that the loading spinner, shown at first, is gone after the
 * page-finished callback plus four seconds of looper time.
 */
package com.calvanix.OWSCalendar.activity;

import android.app.Activity;
import android.content.Intent;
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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DefaultWebActivity.open(context, title, url), with the spinner while the page loads. */
@RunWith(RobolectricTestRunner.class)
public class DefaultWebActivityTest {

    @Test
    public void openShowsTitleAndLoadsUrl() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultWebActivity.open(caller, "使用说明", "http://static.calendar.example/static/ar.html");

        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Built from the captured intent, so the title and URL reach the page only through the
        // extras open() put there.
        DefaultWebActivity page = Robolectric.buildActivity(DefaultWebActivity.class, intent).setup().get();
        assertEquals("使用说明",
                ((TitleView) page.findViewById(R.id.home_title_view)).mCustTitleCenterItv.getText().toString());
        WebView webView = page.findViewById(R.id.webview_default);
        assertEquals("http://static.calendar.example/static/ar.html", shadowOf(webView).getLastLoadedUrl());

        // The spinner shows while the page loads and fades away once it has finished.
        View spinnerBox = page.findViewById(R.id.spinkitView_container);
        SpinKitView spinner = page.findViewById(R.id.spinkitView);
        assertTrue(spinner.getIndeterminateDrawable() instanceof Sprite);
        assertTrue(spinnerBox.isShown() && spinner.isShown());
        // The shadow WebView loads nothing, so the finish callback is called by hand on the client
        // the activity installed.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        // Four seconds of looper clock lets any delayed hide run before the visibility is read.
        // The container must end GONE, not merely invisible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, spinnerBox.getVisibility());
    }
}
