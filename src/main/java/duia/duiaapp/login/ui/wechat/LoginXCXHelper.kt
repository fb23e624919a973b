/*
 * Launches a WeChat mini program page from the app. It builds a launch request carrying the
 * college, user and SKU ids, picks release or preview type from the app id, and sends it through a
 * WeChat API object created for the configured app id on every call.
 */
package duia.duiaapp.login.ui.wechat

import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.utils.StringUtils2
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import duia.duiaapp.login.core.config.LoginConfig

/**
 * function:微信小程序
 */
class LoginXCXHelper {
    companion object{
        fun openMiniProgram() {
            val APP_ID = LoginConfig.WX_APP_ID // 填应用AppId
            val api = WXAPIFactory.createWXAPI(AppContextHelper.getContext(), APP_ID)
            val req = WXLaunchMiniProgram.Req()
            req.userName = "gh_21f80ebb756d" // 填小程序原始id
            // The query is built by plain concatenation. For example, collegeId 3, userId 42 and
            // skuId 7 give guidance/guide/index?collegeId=3&userId=42&skuId=7&platform=1&appType=…
            // .
            req.path = "guidance/guide/index?collegeId="+FrameHelper.getCollegeId(AppContextHelper.getContext())+"&userId=" + AccountManager.getUserId() + "&skuId=" + FrameHelper.getSkuId(AppContextHelper.getContext()) + "&platform=1" + "&appType=" + AppEnvironment.getAppType(); //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。

            if(AppEnvironment.isDebug()) {
                ToastHelper.show(req.path)
            }
            if(AppEnvironment.getAppId()==258546){
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
            }else{
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
            }
            api.sendReq(req)
        }
    }
}
