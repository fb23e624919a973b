/*
 * Shows ConfirmDialogUtils' confirm dialog on a Robolectric activity and reads it back through
 * ShadowAlertDialog. It checks the message text, which callback a tap runs and the hidden cancel
 * button. The callbacks are Kotlin function values written as lambdas that return null. Counters
 * sit in one-element arrays so the lambdas can change them.
 */
package com.evdanix.duiba.duiabang_core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.evdanix.duiba.duiabang_core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The forum's confirm dialog shows the question and runs the callback of the button tapped. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogUtilsTest {

    @Test
    public void confirmRunsItsCallbackAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] confirmed = {0};
        final int[] cancelled = {0};
        // The message is the fourth argument and the hide-cancel flag the fifth, followed by the
        // cancel callback and then the confirm callback.
        ConfirmDialogUtils.showConfirmDialog(activity, "删除", "取消", "确定删除这条帖子吗？", false,
                () -> { cancelled[0]++; return null; }, () -> { confirmed[0]++; return null; });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这条帖子吗？", ((TextView) dialog.findViewById(R.id.bangdialog_title_tv)).getText().toString());
        dialog.findViewById(R.id.bangdialog_confirm_tv).performClick();
        // Tapped twice, yet the confirm counter ends at 1 and the dialog is no longer showing.
        dialog.findViewById(R.id.bangdialog_confirm_tv).performClick();
        // Runs the work posted to the main thread, so the dismissal has taken effect before
        // isShowing is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, confirmed[0]);
        assertEquals(0, cancelled[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void hiddenCancelLeavesOnlyConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the cancel button hidden, a null cancel callback is accepted.
        ConfirmDialogUtils.showConfirmDialog(activity, "知道了", "取消", "已提交", true, null, () -> null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.bangdialog_concel_tv).getVisibility());
        // The divider line beside the cancel button is hidden along with it.
        assertEquals(View.GONE, dialog.findViewById(R.id.pop_concel_line).getVisibility());
    }
}
