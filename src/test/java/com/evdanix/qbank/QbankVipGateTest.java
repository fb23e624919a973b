package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.qbank.bean.event.RefreshVipEvent;
import com.evdanix.qbank.utils.VipRedeemHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A VIP-only module offers redeeming points for VIP; with no points module nothing is redeemed,
 * so the home is never told that the user became VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankVipGateTest {

    private final List<RefreshVipEvent> refreshed = new ArrayList<>();

    @Subscribe
    public void onRefreshVip(RefreshVipEvent event) {
        refreshed.add(event);
    }

    @Test
    public void redeemingWithoutPointsLeavesTheUserUnpaid() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        EventBus.getDefault().register(this);
        try {
            VipRedeemHelper.showIntegralRedeemDialog(activity, activity.getSupportFragmentManager());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("本项目只有VIP成员可以学习哈!",
                    ((TextView) dialog.findViewById(R.id.qbank_dialog_common_content)).getText().toString());
            TextView redeem = dialog.findViewById(R.id.qbank_dialog_common_right_tv);
            assertEquals("积分兑换", redeem.getText().toString());

            redeem.performClick();
            assertTrue(refreshed.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
