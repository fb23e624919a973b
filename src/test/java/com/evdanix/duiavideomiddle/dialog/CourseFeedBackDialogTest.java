/*
 * Robolectric tests of CourseFeedBackDialog shown over a bare FragmentActivity through showDialog
 * with the activity's support fragment manager. The first test works the dialog only through
 * clicks and typed text: it checks the type switch, the toast for empty fields, and that an
 * ill-formed contact leaves the dialog added. The second test posts a valid feedback to a
 * LocalServer and stops the activity straight after the submit, so the answer comes back while the
 * activity is in the background. The test then checks that the dialog was removed and that exactly
 * one row reached the server.
 */
package com.evdanix.duiavideomiddle.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.android.duia.AppTestSupport;
import com.evdanix.duiavideomiddle.R;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CourseFeedBackDialogTest {

    /** Course feedback from the player: both fields are needed and the contact must be valid. */
    @Test
    public void submitChecksTheFieldsBeforeSending() {
        // Each test repeats this because Robolectric gives every test a fresh Application, so the
        // helper must be pointed at the new one before the dialog is built.
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication()); // as the app's start does
        FragmentActivity player = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseFeedBackDialog dialog = CourseFeedBackDialog.Companion.newInstance();
        dialog.showDialog(player.getSupportFragmentManager(), 7);
        // Runs the posted fragment transaction so the dialog is attached and requireView() returns
        // its view instead of throwing.
        ShadowLooper.idleMainLooper();
        View root = dialog.requireView();

        // Picking this entry sets the feedback type to 2 and shows its underline, which the next
        // two assertions read back.
        root.findViewById(R.id.rl_gnfk).performClick();
        assertEquals(2, dialog.getType());
        assertEquals(View.VISIBLE, root.findViewById(R.id.v_fankui_line).getVisibility());

        // Both text fields are still empty here, so submit only raises the toast and sends
        // nothing.
        root.findViewById(R.id.tv_submit).performClick();
        assertEquals("您需要填写联系方式和反馈内容后才可以提交", ShadowToast.getTextOfLatestToast());

        ((EditText) root.findViewById(R.id.et_content)).setText("字幕不同步");
        ((EditText) root.findViewById(R.id.et_phone)).setText("12345");
        // Content and contact are both filled now, so the empty-field check passes and the refusal
        // can only come from the contact check on "12345".
        root.findViewById(R.id.tv_submit).performClick();
        // Lets any dismissal that the click posted run first, so isAdded() below shows the
        // dialog's real state.
        ShadowLooper.idleMainLooper();
        // an invalid contact is refused on the spot: nothing is sent and the dialog stays
        assertTrue(dialog.isAdded());
    }

    /** The answer to a feedback sent just before the app went to the background closes the dialog. */
    @Test
    public void answerArrivingInTheBackgroundClosesTheDialog() throws Exception {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication()); // as the app's start does
        // try-with-resources closes the server after the assertions, even when one of them fails.
        try (LocalServer server = LocalServer.start()) {
            ActivityController<FragmentActivity> player = Robolectric.buildActivity(FragmentActivity.class).setup();
            CourseFeedBackDialog dialog = CourseFeedBackDialog.Companion.newInstance();
            dialog.showDialog(player.get().getSupportFragmentManager(), 7);
            ShadowLooper.idleMainLooper();
            ((EditText) dialog.requireView().findViewById(R.id.et_content)).setText("字幕不同步");
            ((EditText) dialog.requireView().findViewById(R.id.et_phone)).setText("13800138000");
            dialog.requireView().findViewById(R.id.tv_submit).performClick();
            // Pausing and stopping right after the click, before any idling, makes the server's
            // reply land while the activity is stopped.
            player.pause().stop();
            AppTestSupport.await(() -> !dialog.isAdded());

            assertFalse(dialog.isAdded());
            // One row in video_feedback shows that the single submit produced exactly one request.
            assertEquals(1, server.state().table("video_feedback").size());
            player.start().resume();
            // After coming back to the foreground, no fragment is found under the dialog's tag, so
            // the dialog was removed and not kept for a later re-show.
            assertEquals(null, player.get().getSupportFragmentManager().findFragmentByTag("coursefeedbackdialog"));
        }
    }
}
