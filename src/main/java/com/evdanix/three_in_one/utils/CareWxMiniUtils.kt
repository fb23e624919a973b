/*
 * Opens a WeChat mini program in two steps. jumpCareWxMini fetches the program's original id
 * through a guide request on the IO scheduler and handles the reply on the main thread.
 * jumpFocusLPWxMini then builds the launch path, and launchMiniProgram sends it through the WeChat
 * OpenSDK. The path carries the account mobile, app type, sku, the caller's sceneC, and the scene
 * and position from the init callback, whose appId also registers the WeChat API.
 */
package com.evdanix.three_in_one.utils

import android.content.Context
import android.widget.Toast

import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.three_in_one.init.ThreeInOneInitHelper
import com.evdanix.three_in_one.net.ThreeInOneHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object CareWxMiniUtils {

    /**
     * 跳转关注微信小程序
     */
    @JvmStatic
    fun jumpCareWxMini(cxt: Context, sceneC: Int = 26) {
        // A request failure shows a toast, while a null id skips the jump and nothing is shown to
        // the user.
        ThreeInOneHelper.makeGuideRequest()
            .miniProgramOriginalId
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseModel ->
                val ghid: String? = baseModel.resInfo
                ghid?.let {
                    jumpFocusLPWxMini(it, cxt, sceneC)
                }
            }, {
                Toast.makeText(cxt, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show()
            }).isDisposed
    }

    /**
     * 最终打开微信小程序
     * @param ghId 小程序原始id
     */
    private fun jumpFocusLPWxMini(ghId: String, cxt: Context, sceneC: Int) {
        //微信小程序需要的参数
        val sku: Long = if (sceneC == 8) 772 else FrameHelper.getSku(cxt)
        // Scene 8 overrides both values together, setting sku to 772 and appType to 29; the
        // default sceneC of 26, or any other value, reads them from the frame helper and app
        // environment.
        val appType = if (sceneC==8) 29 else AppEnvironment.getAppType()
        val scene = ThreeInOneInitHelper.instance.getThreeInOneInitCallBack().scene
        val position = ThreeInOneInitHelper.instance.getThreeInOneInitCallBack().position
        val miniPath = "pages/generalization/index?mobile=${AccountManager.getMobile()}&appType=$appType&sku=$sku&sceneC=$sceneC&scene=$scene&position=$position&action=5&platform=1"
        // Only app id 258546 opens the release build (type 0); every other app logs the path and
        // opens the trial build (type 2), per the version codes listed on launchMiniProgram.
        val jumpType: Int = if (AppEnvironment.getAppId() == 258546) {
            0
        } else {
            ToastHelper.log(miniPath)
            2
        }
        //start mini
        launchMiniProgram(cxt, ghId, miniPath, jumpType)
    }

    /**
     * 跳转微信小程序
     * @param miniName  微信小程序原始id
     * @param miniPath  小程序传递参数（路径 + 参数）
     * @param jumpType  要打开的小程序版本 0为正式版，1为测试版，2为体验版
     */
    private fun launchMiniProgram(context: Context, miniName: String, miniPath: String, jumpType: Int) {
        val wx = WXAPIFactory.createWXAPI(context, ThreeInOneInitHelper.instance.getThreeInOneInitCallBack().appId)
        // Returning here skips both opening WeChat and sending the request, so the user sees only
        // the install hint.
        if (!wx.isWXAppInstalled) {
            Toast.makeText(context, "下载微信后可跳转", Toast.LENGTH_SHORT).show()
            return
        }
        wx.openWXApp()
        val req = WXLaunchMiniProgram.Req()
        req.userName = miniName                           //小程序原始id
        req.path = miniPath                               //小程序路径及参数
        req.miniprogramType = jumpType.toInt()            //小程序版本
        wx.sendReq(req)

    }

}
