/*
 * Opens the wallet page of a WeChat mini program whose original id is fetched from the server on
 * every call. It first checks that WeChat is installed, then requests the id on the io scheduler.
 * Back on the main thread, it launches the release build with the user id and app type in the page
 * path.
 */
package com.evdanix.ssx.app_ssx.utils

import android.content.Context
import android.widget.Toast

import com.evdanix.frame.AccountManager
import com.evdanix.ssx.lib_common.AppConfig
import com.evdanix.three_in_one.net.ThreeInOneHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 跳转钱包（余额）小程序：小程序原始 id 由服务端给出，打开其钱包页
 */
object WalletMiniUtils {

    fun jumpWalletMini(context: Context) {
        val wx = WXAPIFactory.createWXAPI(context, AppConfig.getInstance().threeInOneAppId)
        if (!wx.isWXAppInstalled) {
            Toast.makeText(context, "下载微信后可跳转", Toast.LENGTH_SHORT).show()
            return
        }
        ThreeInOneHelper.makeGuideRequest()
            .miniProgramOriginalId
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseModel ->
                baseModel.resInfo?.let {
                    // Runs only when the response carries resInfo; otherwise nothing is launched
                    // and no message is shown.
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = it
                    req.path = "pages/wallet/index?userId=${AccountManager.getUserId()}&appType=${AppConfig.getInstance().appType}"
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    wx.sendReq(req)
                }
            }, {
                // Any failure of the id request ends here, with only this toast.
                Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show()
            }).isDisposed
    }
}
