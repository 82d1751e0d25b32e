package com.engine.analyze;

import com.calvanix.OWSCalendar.StandIn;
import com.calvanix.OWSCalendar.activity.ArHomeActivity;
import com.calvanix.OWSCalendar.activity.DefaultWebActivity;
import com.engine.dialog.LoadingDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The loading dialog and page analytics, update check and feedback, on the app's activities. */
@RunWith(RobolectricTestRunner.class)
public class BaseAnalyticsActivityTest {

    @Test
    public void loadingDialogIsShownOnceAndDismissed() {
        DefaultWebActivity activity = Robolectric.buildActivity(DefaultWebActivity.class).setup().get();
        activity.showLoadingDialog();
        LoadingDialog dialog = activity.mLoadingDialog;
        assertTrue(dialog.isShowing());
        activity.showLoadingDialog();
        assertSame(dialog, activity.mLoadingDialog);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        activity.dismissLoadingDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pageAnalyticsUpdateAndFeedbackRunThroughTheLifecycle() throws Exception {
        ActivityController<DefaultWebActivity> web = Robolectric.buildActivity(DefaultWebActivity.class).setup();
        web.get().checkUpdate();
        web.get().forceUpdate();
        web.get().openFeedback();
        web.pause();
        // UMeng's SDK opened a session under the manifest's app key, and sent the page on at the pause.
        assertTrue(StandIn.waitFor(() -> umeng("bb", "f") != null && ((JSONObject) umeng("bd", "b")).length() == 0));
        web.stop().destroy();

        ActivityController<ArHomeActivity> ar = Robolectric.buildActivity(ArHomeActivity.class).setup();
        BaseAnalyticsFragment fragment = new BaseAnalyticsFragment();
        ar.get().getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        assertTrue(fragment.isResumed());
        fragment.checkUpdate();
        // The fragment's page, ended while its activity stays, is the page the SDK holds for the session.
        ar.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(BaseAnalyticsFragment.class.toString(), ((JSONObject) umeng("bd", "b")).getString("page_name"));
        assertTrue(fragment.isFragmentInvalid());
        ar.pause().stop().destroy();
        assertTrue(ar.get().isDestroyed());
    }

    /** What UMeng's SDK (6.1.4) holds: bb.f the open session's id, bd.b the last ended page not yet sent on. */
    private static Object umeng(String cls, String field) {
        try {
            Field f = Class.forName("com.umeng.analytics.pro." + cls).getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
