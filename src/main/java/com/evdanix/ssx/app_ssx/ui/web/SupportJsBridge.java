/*
 * A JavaScript interface object for a WebView. Its one exposed method ignores the JSON it receives
 * and launches the release build of the WeChat mini program fixed when the bridge was built. If
 * WeChat is not installed, it shows a toast instead.
 */
package com.evdanix.ssx.app_ssx.ui.web;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.evdanix.ssx.lib_common.AppConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The message page's "supportJs" object: the page asks through interactiveFun to open the WeChat
 * mini program that the message names (its original id and path).
 */
public class SupportJsBridge {

    private final Context context;
    private final String wxOriginId;
    private final String wxPath;

    public SupportJsBridge(Context context, String wxOriginId, String wxPath) {
        this.context = context;
        this.wxOriginId = wxOriginId;
        this.wxPath = wxPath;
    }

    /**
     * Runs on a WebView-owned background thread when page script calls it. The json argument is
     * never read, so every call launches the same id and path.
     */
    @JavascriptInterface
    public void interactiveFun(String json) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.getInstance().getThreeInOneAppId());
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "下载微信后可跳转", Toast.LENGTH_SHORT).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = wxOriginId;
        req.path = wxPath;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
