package com.evdanix.duiba.base_core.util

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.WebView

/**
 * 网页页面的设置与返回
 */
class WebViewUtil {

    @SuppressLint("SetJavaScriptEnabled")
    fun settingX5WebView(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            allowFileAccess = false
            setSupportZoom(false)
        }
    }

    /**
     * 网页能后退就后退，否则关闭页面
     */
    fun gobackOrFinish(webView: WebView, activity: Activity, firstUrl: String?) {
        if (webView.canGoBack() && webView.url != firstUrl) {
            webView.goBack()
        } else {
            activity.finish()
        }
    }

    fun destroyWebView(webView: WebView) {
        (webView.parent as? android.view.ViewGroup)?.removeView(webView)
        webView.destroy()
    }
}
