package com.evdanix.module_frame.living;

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
}
