/*
 * Routes forum broadcasts by substring match on the action, so any prefix before the listed suffix
 * is accepted. The first matching branch wins and unmatched actions do nothing. Consult and goods
 * branches pass "bbs_index" as the source, and the two login actions are handled identically.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.BookPurchaseRouter;
import com.evdanix.ssx.lib_common.ssx.ConsultPageConstants;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.AppUtils;

import pay.freelogin.WapJumpUtils;

/**
 * 论坛模块广播
 */
public class LunTanReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // contains() is used, so an action such as "<prefix>.topicdetail.ad.open.xiaoneng" matches
        // whatever precedes the suffix.
        if (action.contains(".topicdetail.ad.open.xiaoneng")) {//跟帖页消息图标
            BookPurchaseRouter.openConsult(context, "bbs_index", "c_xqygkxn_bbsconsult", ConsultPageConstants.TOPIC_DETAIL_AD, "c_xqygkxn_bbsconsult");
        } else if (action.contains(".topicdetail.ad.open.goodsdetail")) {//广告条
            // goodsId defaults to -1 and is concatenated into a string, so a missing extra sends
            // "-1".
            WapJumpUtils.jumpToBookDetail(context, intent.getIntExtra("goodsId", -1) + "", "bbs_index");
        } else if (action.contains(".topicdetail.ad.open.goodslist")) {
            WapJumpUtils.jumpToGoodsList(context, AppUtils.getSkuId(context), "bbs_index");
        } else if (action.contains(".luntan.showlogindialog")) {//显示登录对话框
            String crmPosition = intent.getStringExtra("crmPosition");
            // Same call as the login-page action below; both forward the optional crmPosition
            // extra, which may be null.
            SsxLoginHelper.toLogin(context, AppUtils.getSkuId(context), "bbs_index", crmPosition);
        } else if (action.contains(".luntan.openloginactivity")) {//登录页
            String crmPosition = intent.getStringExtra("crmPosition");
            SsxLoginHelper.toLogin(context, AppUtils.getSkuId(context), "bbs_index", crmPosition);
        } else if (action.contains(".topicdetail.collect.information.open.xiaoneng")) {//留资消息
            BookPurchaseRouter.openConsult(context, "bbs_index", "c_xqylzlxn_bbsconsult", ConsultPageConstants.TOPIC_COLLECT_INFO, "c_xqylzlxn_bbsconsult");
        } else if (action.contains(".topicreply.open.xiaoneng")) {
            BookPurchaseRouter.openConsult(context, "bbs_index", "c_pljpxn_bbsconsult", ConsultPageConstants.TOPIC_REPLY, "c_pljpxn_bbsconsult");
        } else if (action.contains(".forum.home.top.right.corner.open.xiaoneng")) {
            BookPurchaseRouter.openConsult(context, "bbs_index", "c_ltysjzxan_consult", ConsultPageConstants.FORUM_HOME_TOP_RIGHT, "c_ltysjzxan_consult");
        } else if (action.contains(".luntan.openmytopics")) {
            // Opens the user's own topics page through its ARouter path, without any extras.
            ARouter.getInstance().build("/ssx/user/MyInvitationActivity").navigation();
        }
    }
}
