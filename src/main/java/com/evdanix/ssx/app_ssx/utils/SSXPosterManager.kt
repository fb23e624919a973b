/*
 * Opens the page a clicked poster names, for jump type 18 only. The param string of its JSON jump
 * parameter goes to BookPurchaseRouter.openPage, and other types are only logged.
 */
package com.evdanix.ssx.app_ssx.utils

import android.content.Context
import android.util.Log

import com.evdanix.posters.model.PosterBean
import com.evdanix.ssx.app_ssx.BookPurchaseRouter

import org.json.JSONException
import org.json.JSONObject

/**
 * 运营位点击中由壳子处理的跳转类型（海报模块自己处理的类型之外）：
 * 18 打开 jumpParam 中 param 所指的页面（如 SSXNewWelfare），与启动页海报的处理相同
 */
object SSXPosterManager {

    fun onPosterClick(context: Context, posterBean: PosterBean?) {
        if (posterBean == null) return
        if (posterBean.jumpType != 18) {
            Log.d("SSXPosterManager", "no page for jumpType " + posterBean.jumpType)
            return
        }
        try {
            // Bad or absent jump JSON lands in the catch below, and no page opens.
            BookPurchaseRouter.openPage(context, JSONObject(posterBean.jumpParam ?: "").optString("param"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
