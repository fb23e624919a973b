/*
 * Each test starts the local server with the misc endpoints and a bare FragmentActivity, and
 * clears BroadCastEvent's showing flag. It then asks the helper for the dialog through show(),
 * which counts the helper's callback and waits for it. The dialog is fetched from the fragment
 * manager by an empty tag, its title and view count are checked, and a tap on its content is
 * caught by a local broadcast receiver.
 */
package com.evdanix.three_in_one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.three_in_one.model.BroadCastEvent;
import com.evdanix.three_in_one.ui.ThreeInOneDYBottomDialog;
import com.evdanix.three_in_one.utils.ThreeInOneDYDialogHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import server.LocalServer;
import server.MiscEndpoints;
import server.MiscTestEnvironment;

/**
 * The home screen asks for the half-screen post push: the newest post not yet pushed is shown in the
 * bottom dialog, and a tap on it tells the shell which post to open.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreeInOneDYDialogTest {

    private LocalServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = MiscEndpoints.register(LocalServer.start());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The showing flag lives on a shared singleton, so it is reset before each test; the test
        // relies on it being true while the dialog is up and false after the tap.
        BroadCastEvent.INSTANCE.setShowing(false);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * The callback increments the counter and returns Unit, as the Kotlin function type needs. The
     * method waits until it has run at least once and returns the count, so 1 means it fired
     * exactly once by then.
     */
    private int show(AtomicInteger shown) throws InterruptedException {
        ThreeInOneDYDialogHelper.INSTANCE.showDYDialog(activity, () -> {
            shown.incrementAndGet();
            return Unit.INSTANCE;
        });
        MiscTestEnvironment.await(() -> shown.get() > 0);
        return shown.get();
    }

    @Test
    public void newestPostIsShownAndItsTapIsBroadcastToTheShell() throws Exception {
        AtomicReference<Bundle> jump = new AtomicReference<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                jump.set(intent.getBundleExtra("THREE_IN_ONE_BUNDLE_NAME"));
            }
        }, new IntentFilter("THREE_IN_ONE_HALF_SCREEN_PUSH_JUMP"));

        assertEquals(1, show(new AtomicInteger()));
        ThreeInOneDYBottomDialog dialog =
                (ThreeInOneDYBottomDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(dialog);
        assertTrue(BroadCastEvent.INSTANCE.isShowing());
        TextView title = dialog.requireView().findViewById(R.id.tv_form_post_no_image_title);
        // The title and view count come from the data the misc endpoints already serve; no post is
        // inserted by this test.
        assertEquals("备考经验分享：三个月过初级", title.getText().toString());
        assertEquals("1.2w", ((TextView) dialog.requireView().findViewById(R.id.tv_form_post_view_num)).getText().toString());

        // The tap goes to the dialog's content layout, not to the title view.
        dialog.requireView().findViewById(R.id.ssx_cl_dialog_content).performClick();
        MiscTestEnvironment.await(() -> jump.get() != null);
        // The shell gets post id 9001 as a long and the reply-or-topic flag as int 1.
        assertEquals(9001L, jump.get().getLong("THREE_IN_ONE_FORM_POST_ID"));
        assertEquals(1, jump.get().getInt("THREE_IN_ONE_FORM_POST_IS_REPLY_OR_TOPIC"));
        // After the tap the showing flag must be false again.
        assertFalse(BroadCastEvent.INSTANCE.isShowing());
    }
}
