/*
 * Shows the VIP-only notice with a points-redeem option and links a successful redeem to a VIP
 * refresh. The right button opens the redeem dialog. When redeeming succeeds, the host's init
 * callback refreshes the VIP state, and a RefreshVipEvent is posted on EventBus only when that
 * refresh reports true. The left button's label and action both depend on the SKU's consult
 * status.
 */
package com.evdanix.qbank.utils;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntegralDialogCallback;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.AppInfo;
import com.evdanix.qbank.bean.event.RefreshVipEvent;
import com.evdanix.qbank.view.QbankCommonDialog;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.qbank_transfer.init.QbankInitHelper;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * VIP兑换帮助类
 */
public class VipRedeemHelper {

    /**
     * 显示积分兑换VIP弹窗
     *
     * @param context       Activity上下文
     * @param fragmentManager FragmentManager用于显示兑换弹窗
     */
    public static void showIntegralRedeemDialog(Context context, FragmentManager fragmentManager) {
        // The label uses the consult status read now, while onClickLeft reads the status again at
        // click time.
        String leftText = AppInfo.INSTANCE.getSkuZxStatus() ? "点击咨询" : "关闭";
        Log.e("refreshVip", "积分兑换弹窗");
        new QbankCommonDialog(context)
                .setContent("本项目只有VIP成员可以学习哈!")
                .setBottomType(2)
                .setLeftText(leftText)
                .setleftTvTextColor(context.getResources().getColor(R.color.qbank_color_main))
                .setRightText("积分兑换")
                .showClose(true)
                .onCancelable(true)
                .onClickListener(new QbankCommonDialog.DualClickListener() {
                    @Override
                    public void onClickRight() {
                        Log.e("refreshVip", "积分兑换");
                        IntegralAExportHelper.getInstance().redeemDialogShow(fragmentManager, new IntegralDialogCallback() {
                            @Override
                            public void onSuccessUpdateData() {
                                Log.e("refreshVip", "积分兑换成功 刷新vip状态");
                                // A refresh error is ignored, so no event is posted and no message
                                // is shown.
                                QbankInitHelper.Companion.getInstance().getQbankInitCallBack().refreshVipState(new QbankCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean data) {
                                        Log.e("refreshVip", "刷新成功发送EventBus" + data);
                                        // A false result posts nothing, and the VIP state
                                        // listeners are not told.
                                        if (data) {
                                            EventBus.getDefault().post(new RefreshVipEvent());
                                        }
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onClickLeft() {
                        // With consult off the button sends nothing; with consult on, a consult
                        // request is sent with the position c_guide_vip.
                        if (AppInfo.INSTANCE.getSkuZxStatus()) {
                            QbankActionHelper.sendConsultRequest("c_guide_vip");
                        }
                    }
                })
                .show();
    }
}
