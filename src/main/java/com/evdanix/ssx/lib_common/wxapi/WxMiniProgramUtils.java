/*
 * Opens the release build of a WeChat mini program through the WeChat open SDK, using the app id
 * from AppConfig. If WeChat is not installed, it shows a short toast and sends no request.
 */
package com.evdanix.ssx.lib_common.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.evdanix.ssx.lib_common.AppConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat mini program (its original id and the path with its parameters).
 */
public class WxMiniProgramUtils {

    public static void launchMiniProgram(Context context, String originId, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.getInstance().getThreeInOneAppId());
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "下载微信后可跳转", Toast.LENGTH_SHORT).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originId;
        req.path = path;
        // Always asks for the released mini program, never a test or preview build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * Same as launchMiniProgram; userName is passed on as the mini program's original id.
     */
    public static void openMiniProgram(Context context, String userName, String path) {
        launchMiniProgram(context, userName, path);
    }
}
