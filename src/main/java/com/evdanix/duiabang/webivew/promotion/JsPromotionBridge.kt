/*
 * Exposes native actions to JavaScript in the promotion page: PromotionWebviewActivity registers
 * one instance under the name "supportJs", and Android runs these methods on a WebView background
 * thread rather than the UI thread. Every method except h5AdLogin casts context to
 * PromotionWebviewActivity, so they only work when the bridge is built with that activity. The
 * share and back methods only hand strings to the activity, which stores or parses them.
 */
package com.evdanix.duiabang.webivew.promotion

import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import duia.duiaapp.login.core.helper.LoginUserInfoHelper

class JsPromotionBridge constructor(val context: Activity
                                  ){

    @JavascriptInterface
    fun h5AdLogin() {
        val instance=LoginUserInfoHelper.getInstance()
        // A user who is already logged in gets nothing; after a login, the activity's
        // LoginSuccessEvent handler reloads the page with login parameters.
        if(!instance.isLogin()) {
            UserHelper.startDuiaLoginActivity(context,"","")
        }

    }

    @JavascriptInterface
    fun setShare(shareinfo:String) {
        (context as PromotionWebviewActivity).showShare(shareinfo)
    }
    @JavascriptInterface
    fun interceptBack(params: String) {
        (context as PromotionWebviewActivity).setBackMethodName(params)
    }

    @JavascriptInterface
    fun wakeShare(params: String) {
        (context as PromotionWebviewActivity).wakeShare(params)
    }
    @JavascriptInterface
    fun openTopicDetail(id: Long , type: Int,shareUrl:String) {
        Log.d("openTopicDetail",type.toString())
        val context = (context as PromotionWebviewActivity)
        // Only types 0, 1 and 3 open a topic, each with its own label; any other value, such as 2,
        // is ignored.
        when (type) {
            0 -> TopicDetailActivity.start(context, id, "", shareUrl)
            1 -> TopicDetailActivity.start(context, id, "电台", shareUrl)
            3 -> TopicDetailActivity.start(context, id, "辅材", shareUrl)
        }
    }

}
