/*
 * Shows the redeem dialog through VipRedeemHelper on a FragmentActivity and reads the texts of the
 * newest dialog.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.qbank.utils.VipRedeemHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A VIP-only module tells the user that only VIP members learn it, and offers redeeming points for VIP. */
@RunWith(RobolectricTestRunner.class)
public class QbankVipGateTest {

    @Test
    public void aVipOnlyModuleOffersRedeemingPoints() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // The helper gets the activity and its support FragmentManager as the dialog host.
        VipRedeemHelper.showIntegralRedeemDialog(activity, activity.getSupportFragmentManager());
        // ShadowDialog.getLatestDialog returns the last dialog that was shown, which here is the
        // redeem dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("本项目只有VIP成员可以学习哈!",
                ((TextView) dialog.findViewById(R.id.qbank_dialog_common_content)).getText().toString());
        assertEquals("积分兑换", ((TextView) dialog.findViewById(R.id.qbank_dialog_common_right_tv)).getText().toString());
    }
}
