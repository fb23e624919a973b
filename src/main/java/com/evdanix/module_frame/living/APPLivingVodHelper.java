package com.evdanix.module_frame.living;

import duia.living.sdk.record.play.view.RecordActivity;

import android.content.Context;
import android.content.Intent;

import com.evdanix.tool_core.helper.AppContextHelper;

import duia.living.sdk.living.play.view.LivingActivity;

/**
 * The modules' entry to the living SDK: opens its live room for an APPLivingVodBean.
 */
public class APPLivingVodHelper {

    /** Opens the live room with the bean's class, live, user and action flags. */
    public static void jumpLivingSDK(APPLivingVodBean bean) {
        Context context = AppContextHelper.getContext();
        Intent intent = new Intent(context, LivingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("classID", bean.classID)
                .putExtra("liveId", bean.liveId)
                .putExtra("title", bean.title)
                .putExtra("skuID", bean.skuID)
                .putExtra("userID", bean.userID)
                .putExtra("teacherName", bean.teacherName);
        context.startActivity(intent);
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
