/*
 * Registers a local broadcast receiver for the package's QBANK_ACTION action and calls
 * QbankActionHelper.sendLoginRequest with only a position string. It then checks that exactly one
 * intent arrives, carrying action type 4 and that position.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.qbank.utils.QbankActionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The question bank asks the host app to sign the user in through its local QBANK_ACTION
 * broadcast, found from the running application without any init call.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankActionHelperTest {

    @Test
    public void loginRequestReachesTheHostsReceiver() {
        Context app = RuntimeEnvironment.getApplication();
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(app.getPackageName() + ".QBANK_ACTION"));

        // No context is passed; the helper locates the running application by itself.
        QbankActionHelper.sendLoginRequest("c_answer_collect");
        // LocalBroadcastManager delivers sendBroadcast on the main looper, so the looper is
        // drained before counting.
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        // The default of 0 makes a missing extra fail the check rather than match it.
        assertEquals(4, received.get(0).getIntExtra("QBANK_ACTION_TYPE", 0));
        assertEquals("c_answer_collect", received.get(0).getStringExtra("qbank_login_position"));
    }
}
