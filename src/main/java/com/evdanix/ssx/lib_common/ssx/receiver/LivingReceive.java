/*
 * Receives broadcasts from the live-streaming SDK and dispatches on the action string. The three
 * share actions hand the incoming intent and a platform name to LivingShareContentUtils, and the
 * Sina action only shows a "not yet available" toast. The consultation action records a stats
 * event. The login and register actions both open LoginActivity with a "scheme" bundle carrying
 * the sku, the scene, an encoded position and the raw location; any other action is ignored.
 */
package com.evdanix.ssx.lib_common.ssx.receiver;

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

import com.evdanix.codec.LocationCodec;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.ssx.lib_common.ssx.LivingStats;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.share.LivingShareContentUtils;

/**
 * 外部监听直播的广播
 */

public class LivingReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The null intent and the empty action are rejected first, because getAction on a null
        // intent, or a switch on a null string, would throw NullPointerException.
        if (intent==null){
            return;
        }

        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        intent.getStringExtra("show_Type");
        intent.getStringExtra("screen_Type");
        // Location may be null. The position extra falls back to "other" when it is null or empty,
        // but the location extra is passed on unchanged.
        String location = intent.getStringExtra("location");
        Log.e("getAction",  intent.getAction());

        switch (intent.getAction()) {
            //调用分享菜单
            case "duia.living.outside.SHARE_QQ":
                LivingShareContentUtils.onLivingShare(context,intent, QQ.NAME);
                break;
            case "duia.living.outside.SHARE_WECHAT":
                LivingShareContentUtils. onLivingShare(context,intent, Wechat.NAME);
                break;
            case "duia.living.outside.SHARE_SINA":
                Toast.makeText(context,"暂未开通",Toast.LENGTH_SHORT).show();
                break;
            case "duia.living.outside.SHARE_FRIENDCIRCLE":
                LivingShareContentUtils. onLivingShare(context,intent, WechatMoments.NAME);
                break;
            case "duia.living.outside.JUMP_CONSULTATION":
                if (intent.getExtras() != null) {
                    intent.getExtras().keySet();
                }
                // This branch only records the event under "live_index"/"c_b"; it starts no
                // screen.
                LivingStats.track(context ,"live_index", "c_b");
                break;
            case "duia.living.outside.JUMP_LOGIN":

                // Starting an activity from a receiver's non-Activity context needs
                // FLAG_ACTIVITY_NEW_TASK, which is set below.
                Intent loginIntent = new Intent(AppContextHelper.getContext(), LoginActivity.class);
                Bundle loginBundle = new Bundle();
                // The sku is read from the current data held by the shared LVDataTransfer
                // instance, not from this broadcast.
                loginBundle.putInt("sku", LVDataTransfer.getInstance().getLvData().skuID);
                loginBundle.putString("scene", "liveg_index");
                loginBundle.putString("position", LocationCodec.encode(TextUtils.isEmpty(location) ? "other" : location));
                loginBundle.putString("from_living", "from_living");
                loginBundle.putString("location", location);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginIntent.putExtra("scheme", loginBundle);
                // The activity is started only when some activity resolves the intent, so an
                // unresolvable intent is dropped instead of throwing ActivityNotFoundException.
                if (loginIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(loginIntent);
                }

                break;
            case "duia.living.outside.JUMP_REGISTER":
                // Registration goes through the login page, where an unknown phone registers with its
                // code, as app_ssx's LivingReceive does.
                Intent registerIntent = new Intent(AppContextHelper.getContext(), LoginActivity.class);
                Bundle bundle = new Bundle();
                registerIntent.putExtra("scheme", bundle);
                bundle.putInt("sku", LVDataTransfer.getInstance().getLvData().skuID);
                // Unlike the login branch, which passes the literal "liveg_index", the scene here
                // comes from LivingConstant.scene.
                bundle.putString("scene", LivingConstant.scene);
                bundle.putString("position", LocationCodec.encode(TextUtils.isEmpty(location) ? "other" : location));
                bundle.putString("from_living", "from_living");
                bundle.putString("location", location);
                registerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (registerIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(registerIntent);
                }
                break;
            default:
                break;
        }

    }
}
