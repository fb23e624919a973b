package com.evdanix.module_frame.living;

import duia.living.sdk.record.play.view.RecordActivity;

import android.content.Context;
import android.content.Intent;

import com.evdanix.tool_core.helper.AppContextHelper;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.living.play.view.LivingActivity;

/**
 * The modules' entry to the living SDK: hands it an APPLivingVodBean and opens its live room.
 */
public class APPLivingVodHelper {

    /** Hands the class's live ids, user and action flags to LVDataTransfer and opens the live room. */
    public static void jumpLivingSDK(APPLivingVodBean bean) {
        LivingVodBean lvData = new LivingVodBean();
        lvData.setAction(bean.getAction());
        lvData.username = bean.username;
        lvData.liveId = bean.liveId;
        lvData.vodPlayUrl = bean.vodPlayUrl;
        lvData.vodccLiveId = bean.vodccLiveId;
        lvData.vodccRecordId = bean.vodccRecordId;
        lvData.isLogin = bean.isLogin;
        lvData.skuID = bean.skuID;
        LVDataTransfer.getInstance().setLvData(lvData);
        Context context = AppContextHelper.getContext();
        context.startActivity(new Intent(context, LivingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the recorded class (回放) with the bean's class, playback and user. */
    public static void jumpLivingHuiFang(APPLivingVodBean bean) {
        Context context = AppContextHelper.getContext();
        Intent intent = new Intent(context, RecordActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("classID", bean.classID)
                .putExtra("vodPlayUrl", bean.vodPlayUrl)
                .putExtra("title", bean.title)
                .putExtra("skuID", bean.skuID)
                .putExtra("userID", bean.userID)
                .putExtra("teacherName", bean.teacherName);
        context.startActivity(intent);
    }
}
