package com.evdanix.duiba.duiabang_core.baseui

import android.webkit.JavascriptInterface

/**
 * 网页里的 supportJs：网页调 goBack() 关闭页面
 */
class JsBridge(private val activity: WebViewUtilActivity) {

    @JavascriptInterface
    fun goBack() {
        activity.goBack()
    }
}
