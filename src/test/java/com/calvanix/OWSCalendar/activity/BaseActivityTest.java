/*
 * Exercises the notice dialog helpers that DefaultWebActivity inherits: showNormalDialog with and
 * without a title, the listener callbacks for the right button, the simple form, and
 * dismisNormalDialog. The helpers reuse the single NormalDialog held in mNormalDialog. The test
 * therefore keeps one reference and checks its views after each call.
 */
package com.calvanix.OWSCalendar.activity;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvanix.OWSCalendar.R;
import com.engine.dialog.NormalDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BaseActivity's notice dialog helpers, on DefaultWebActivity (a BaseActivity of the app). */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Reads the text of one of the dialog's TextViews by id. A missing id ends in a
     * NullPointerException and a non-TextView id in a ClassCastException.
     */
    private static String text(NormalDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void noticeDialogShowsItsTextAndReportsTheButtons() {
        DefaultWebActivity activity = Robolectric.buildActivity(DefaultWebActivity.class).setup().get();
        activity.showNormalDialog("标题", "内容");
        NormalDialog dialog = activity.mNormalDialog;
        assertTrue(dialog.isShowing());
        assertEquals("标题", text(dialog, R.id.dialog_title_tv));
        assertEquals("内容", text(dialog, R.id.dialog_content_tv));

        // one dialog for all helpers; content alone keeps the earlier title
        activity.showNormalDialog("再次");
        assertSame(dialog, activity.mNormalDialog);
        assertEquals("标题", text(dialog, R.id.dialog_title_tv));
        assertEquals("再次", text(dialog, R.id.dialog_content_tv));

        List<String> heard = new ArrayList<>();
        dialog.setListener(new NormalDialog.OnNormalDialogListener() {
            public void onLeftClick() { heard.add("left"); }
            public void onRightClick() { heard.add("right"); }
            public void onDismiss() { heard.add("dismiss"); }
        });
        dialog.findViewById(R.id.dialog_right_btn_tv).performClick();
        // Idling the main looper runs whatever the click posted, so the dismissal is recorded
        // before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The right callback comes first, then dismiss, and the left callback never fires.
        assertEquals(List.of("right", "dismiss"), heard);
        assertFalse(dialog.isShowing());

        // the simple form hides the left button and drops the listener
        activity.showSimpleNormalDialog(R.string.app_name);
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.dialog_left_btn_tv).getVisibility());
        assertEquals(activity.getString(R.string.app_name), text(dialog, R.id.dialog_content_tv));
        activity.dismisNormalDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Still two entries: the simple form dropped the listener, so its dismissal adds no
        // further dismiss.
        assertEquals(2, heard.size());
    }
}
