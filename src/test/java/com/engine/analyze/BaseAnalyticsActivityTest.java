package com.engine.analyze;

import com.calvanix.OWSCalendar.activity.ArHomeActivity;
import com.calvanix.OWSCalendar.activity.DefaultWebActivity;
import com.engine.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** L2 loading dialog and L11 page analytics, update check and feedback, on the app's activities. */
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
    public void pageAnalyticsUpdateAndFeedbackRunThroughTheLifecycle() {
        ActivityController<DefaultWebActivity> web = Robolectric.buildActivity(DefaultWebActivity.class).setup();
        web.get().checkUpdate();
        web.get().forceUpdate();
        web.get().openFeedback();
        web.pause().resume().pause().stop().destroy();
        assertTrue(web.get().isDestroyed());

        ActivityController<ArHomeActivity> ar = Robolectric.buildActivity(ArHomeActivity.class).setup();
        BaseAnalyticsFragment fragment = new BaseAnalyticsFragment();
        ar.get().getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        assertTrue(fragment.isResumed());
        fragment.checkUpdate();
        ar.pause().stop().destroy();
        assertTrue(ar.get().isDestroyed());
        assertTrue(fragment.isFragmentInvalid());

        assertTrue(logged("UmengUpdateAgent", "update:"));
        assertTrue(logged("UmengUpdateAgent", "forceUpdate:"));
        assertTrue(logged("FeedbackAgent", "startFeedbackActivity"));
    }

    private static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }
}
