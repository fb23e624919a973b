/*
 * Shows the player's quit and Wi-Fi reminder dialogs from a FragmentActivity and clicks their
 * buttons. The test counts listener calls to check which button runs the listener and which only
 * dismisses the dialog.
 */
package com.evdanix.duiavideomodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.duiavideomodule.fragments.dialogfragment.VideoQuitDialog;
import com.evdanix.duiavideomodule.fragments.dialogfragment.VideoWifiRemindDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayerDialogsTest {

    /** Leaving the player asks first; only "quit" runs the player's back action. */
    @Test
    public void quitAndWifiDialogsCallTheirListenerOnlyFromTheirAction() {
        FragmentActivity player = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Slot 0 counts quit-listener calls and slot 1 counts wifi-listener calls; an array lets
        // the lambdas change the counts.
        int[] calls = new int[2];

        VideoQuitDialog quit = VideoQuitDialog.VideoQuitDialogFactory.create();
        quit.showDialog(player.getSupportFragmentManager(), () -> { calls[0]++; return null; }, null);
        // Lets the fragment transaction run, so the dialog has a view before requireView is
        // called.
        ShadowLooper.idleMainLooper();
        quit.requireView().findViewById(R.id.tv_goon).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, calls[0]);
        // Continue must dismiss the dialog as well as skip the listener.
        assertFalse(quit.isAdded());

        quit = VideoQuitDialog.VideoQuitDialogFactory.create();
        quit.showDialog(player.getSupportFragmentManager(), () -> { calls[0]++; return null; }, null);
        ShadowLooper.idleMainLooper();
        quit.requireView().findViewById(R.id.tv_quit).performClick();
        assertEquals(1, calls[0]);

        VideoWifiRemindDialog wifi = VideoWifiRemindDialog.VideoWifiRemindDialogFactory.create();
        wifi.showDialog(player.getSupportFragmentManager(), () -> { calls[1]++; return null; });
        ShadowLooper.idleMainLooper();
        assertTrue(wifi.isAdded());
        wifi.requireView().findViewById(R.id.tv_continue).performClick();
        // Continue on the Wi-Fi reminder is expected to leave its listener uncalled.
        assertEquals(0, calls[1]);
    }
}
