/*
 * Handles a login broadcast. If the incoming intent's "scheme" bundle has a non-empty
 * "from_living" value, it first sends a success broadcast scoped to this app, carrying the
 * username and location. It then reloads user info into UserInfoCache. If a "comId" preference
 * holds a pending goods id, it clears that id and opens the book or goods detail page, depending
 * on PayCreater's book-pay flag. It always ends with VideoUtils.refresh.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.evdanix.library.utils.DeviceUtils
import com.evdanix.video.utils.VideoUtils
import com.garvador.app.Tiiku.Duia.KJZ.utils.PreferenceUtils
import com.garvador.app.Tiiku.Duia.KJZ.utils.UserInfoCache
import duia.duiaapp.login.core.helper.LoginManager
import duia.duiaapp.login.core.helper.LoginParamHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.ui.userlogin.login.utils.PublicLoginInitDataUtils
import pay.clientZfb.paypost.creater.PayCreater
import pay.freelogin.WapJumpUtils

class LoginReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, mIntent: Intent?) {
        //来自直播的登录，回传登录成功广播
        val intent: Intent
        if (!TextUtils.isEmpty(mIntent?.getBundleExtra("scheme")?.getString("from_living"))) {
            val flutterIntent: Intent = Intent()
            flutterIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            flutterIntent.putExtra("username", LoginManager.getInstance().userInfo.username)
            // A missing bundle or "location" key gives an empty string rather than null.
            flutterIntent.putExtra("location", mIntent?.getBundleExtra("scheme")?.get("location")?.toString() ?: "")
            intent = flutterIntent

            // The action is derived from the package name and the package is set explicitly, so
            // only receivers inside this app get it.
            intent.action = "${context?.packageName}.LivingloginSuccess"
            intent.setPackage(context?.packageName)
            context?.sendBroadcast(intent)
        }

        var userInfoEntity: UserInfoEntity = PublicLoginInitDataUtils.getUserInfo(context)
        // The cache must be filled here, because both jump calls below read id and password from
        // it.
        UserInfoCache.setUserInfo(userInfoEntity)
        val schemeGoodsId = PreferenceUtils.get(context, "comId", "0")
        // "0" is the default and "" is written after use, so either means nothing is pending.
        // Clearing first makes each stored id trigger one jump.
        if (!TextUtils.isEmpty(schemeGoodsId) && schemeGoodsId != "0") {//存在待跳转的商品id
            PreferenceUtils.put(context, "comId", "")
            if (PayCreater.getInstance().isBookPay) {
                WapJumpUtils.jumpToBookDetail(context,
                        UserInfoCache.getUserInfo().id,
                        UserInfoCache.getUserInfo().password,
                        LoginParamHelper.getParams(),
                        DeviceUtils.getDeviceId(context),
                        schemeGoodsId)
            } else {
                WapJumpUtils.jumpToGoodsDetail(context,
                        UserInfoCache.getUserInfo().id,
                        UserInfoCache.getUserInfo().password,
                        LoginParamHelper.getParams(),
                        DeviceUtils.getDeviceId(context),
                        schemeGoodsId)
            }
        }
        VideoUtils.refresh(context)


    }

}
