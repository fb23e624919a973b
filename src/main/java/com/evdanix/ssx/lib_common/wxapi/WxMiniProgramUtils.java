package com.evdanix.ssx.lib_common.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.evdanix.frame.AppEnvironment;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import duia.duiaapp.login.core.config.LoginConfig;

/**
 * Opens a WeChat mini program (its original id and page path) through WeChat.
 */
public class WxMiniProgramUtils {

    public static void openMiniProgram(Context context, String userName, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, LoginConfig.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "下载微信后可跳转", Toast.LENGTH_SHORT).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = AppEnvironment.getAppId() == 258546
                ? WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE : WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        api.sendReq(req);
    }
}
