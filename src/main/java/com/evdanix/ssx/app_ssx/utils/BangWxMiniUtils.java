package com.evdanix.ssx.app_ssx.utils;

import android.content.Context;

import com.evdanix.frame.AccountManager;
import com.evdanix.frame.AppEnvironment;
import com.evdanix.frame.FrameHelper;
import com.evdanix.ssx.lib_common.wxapi.WxMiniProgramUtils;

/**
 * Opens the "bang" WeChat mini program's classify page for a scene, with the user's sku and app.
 */
public class BangWxMiniUtils {

    public static void jumpBangWxMini(Context context, int scene) {
        WxMiniProgramUtils.openMiniProgram(context, "YOUR_MINI_PROGRAM_ID_2",
                "pages/index/classify?sceneC=" + scene + "&sku=" + FrameHelper.getSku(context)
                        + "&appType=" + AppEnvironment.getAppType() + "&mobile=" + AccountManager.getMobile());
    }
}
