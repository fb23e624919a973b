/*
 * Returns the WebView's settings, or null when the view is null.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.webkit.WebSettings
import android.webkit.WebView

/**
 * 网页的设置
 */
object WebViewHelper {

    fun getSettings(webView: WebView?): WebSettings? = webView?.settings
}
