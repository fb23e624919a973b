/*
 * Acts on broadcasts from the live SDK, dispatching by action string. The login and register
 * actions open LoginActivity with a "scheme" bundle holding sku, scene, position and location. The
 * share actions pass the intent and a platform name to LivingShareContentUtils. The consultation
 * action opens a mini program when logged in, sends the user to login otherwise, or for the
 * default type turns the location label into a consult code. The balance action opens the wallet
 * mini program. A null intent or an empty action ends handling at once.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.ssx.app_ssx.BookPurchaseRouter;
import com.evdanix.ssx.app_ssx.utils.WalletMiniUtils;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.ConsultPageConstants;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.IntentHelper;
import com.evdanix.three_in_one.utils.CareWxMiniUtils;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.share.LivingShareContentUtils;

public class LivingReceive extends BroadcastReceiver {

    public LivingReceive() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }
        // A switch on a null String throws NullPointerException, so this check must come before
        // the switch below.
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        intent.getStringExtra("show_Type");
        intent.getStringExtra("screen_Type");
        // May be null; each use below either falls back to "other" or maps unknown values to a
        // default code.
        String location = intent.getStringExtra("location");

        Log.e("getAction", intent.getAction());

        switch (intent.getAction()) {
            case "duia.living.outside.JUMP_LOGIN":
                // Set before LoginActivity starts so that the login flow can read it.
                SsxLoginHelper.finishOnLogin = true;

                Intent loginIntent = new Intent(AppConfig.getInstance().getAppContext(), LoginActivity.class);
                Bundle bundle  = new Bundle();
                // The sku comes from the live SDK's current bean, not from AppUtils as in the
                // consultation branch.
                bundle.putInt("sku", LVDataTransfer.getInstance().getLvData().skuID);
                bundle.putString("scene", "liveg_index");
                // An empty or null location is reported as "other".
                bundle.putString("position", APPReflect
                        .getLivingToLoginPos(!TextUtils.isEmpty(location) ? location : "other"));
                bundle.putString("from_living","from_living");
                bundle.putString("location", location);

                // A receiver's context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginIntent.putExtra("scheme", bundle);
                // Skipping the launch when nothing resolves the intent avoids
                // ActivityNotFoundException.
                if (loginIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(loginIntent);
                }
                break;

            case "duia.living.outside.JUMP_REGISTER":
                SsxLoginHelper.finishOnLogin = true;

                //直播提供的注册。
                Intent registerIntent = new Intent(AppContextHelper.getContext(), LoginActivity.class);
                Bundle registerBundle = new Bundle();
                registerIntent.putExtra("scheme", registerBundle);
                //处理跳转直播的场景
                registerBundle.putInt("sku", LVDataTransfer.getInstance().getLvData().skuID);
                // Unlike the login branch, the scene comes from LivingConstant.scene instead of
                // the fixed "liveg_index".
                registerBundle.putString("scene", LivingConstant.scene);

                registerBundle.putString("position", APPReflect
                        .getLivingToLoginPos(!TextUtils.isEmpty(location) ? location : "other"));
                registerBundle.putString("from_living","from_living");
                registerBundle.putString("location", location);

                registerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (registerIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(registerIntent);
                }
                break;

            case "duia.living.outside.SHARE_WECHAT":
                LivingShareContentUtils.onLivingShare(context, intent, Wechat.NAME);
                break;

            case "duia.living.outside.SHARE_FRIENDCIRCLE":
                LivingShareContentUtils.onLivingShare(context, intent, WechatMoments.NAME);
                break;

            case "duia.living.outside.SHARE_QQ":
                LivingShareContentUtils.onLivingShare(context, intent, QQ.NAME);
                break;

            case "duia.living.outside.SHARE_SINA":
                Toast.makeText(context, "暂未开通", Toast.LENGTH_SHORT).show();
                break;

            case "duia.living.outside.JUMP_CONSULTATION":
                // Defaults to 1 when the extra is missing, which leads to the consult-page path
                // rather than the mini program.
                int consultationType = intent.getIntExtra("consultationType", 1);
                if (consultationType == 2) {//跳转小程序
                    if (SsxLoginHelper.isLogin()) {
                        //已登陆
                        CareWxMiniUtils.jumpCareWxMini(context, 1);
                    } else {
                        //未登录,直接发起登陆
                        Bundle loginBundle = new Bundle();
                        // Here the sku is read from AppUtils rather than from the live SDK bean.
                        loginBundle.putInt("sku", AppUtils.getSkuId(context));
                        loginBundle.putString("scene", "liveg_index");
                        loginBundle.putString("position", APPReflect
                                .getLivingToLoginPos(!TextUtils.isEmpty(location) ? location : "other"));
                        loginBundle.putString("task", "finish");//登录成功时是否finish登录页
                        loginBundle.putString("from_living","from_living");
                        loginBundle.putString("location", location);//上报行为使用
                        // The login screen is built through IntentHelper with a numeric route id
                        // instead of a direct class reference.
                        Intent login = IntentHelper.createIntent(61591, loginBundle);
                        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (login.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(login);
                        }
                    }
                    // Returns here so that the location mapping and consult page below run only
                    // for non-2 types.
                    return;
                }

                // The label chooses the reported code, so "直播横屏咨询" becomes
                // "c_xzbhpzx_liveconsult"; null or an unknown label gets the same code as "回放底部".
                if ("回放底部".equals(location)) {
                    location = "c_xzbhfdbzx_liveconsult";
                } else if ("直播底部".equals(location)) {
                    location = "c_xzbdbzx_livegconsult";
                } else if ("直播横屏咨询".equals(location)) {
                    location = "c_xzbhpzx_liveconsult";
                } else if ("回放横屏咨询".equals(location)) {
                    location = "c_xzbhfhpzx_liveconsult";
                } else {
                    location = "c_xzbhfdbzx_liveconsult";
                }
                // Only the fourth argument's page constant and the mapped location change per
                // call; the scene and the last code are fixed.
                BookPurchaseRouter.openConsult(context,
                        "liveg_index",
                        location,
                        ConsultPageConstants.LIVE_CONSULT_PAGE,
                        "c_xzbdbzx_livegconsult");
                break;

            case "duia.living.outside.BALANCE":
                WalletMiniUtils.INSTANCE.jumpWalletMini(context);
                break;
            default:
                break;
        }
    }

}
