/*
 * The WebView is built in code with JavaScript on, and a plain WebViewClient keeps followed links
 * inside it. If the "url" extra is missing, onCreate returns and the page stays blank.
 */
package com.evdanix.ai_class.ui.queryresult

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 查看考试成绩：打开传入的免登录网页（extra "url"），页内跳转留在本页
 */
class QueryResultWebActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra("url") ?: return)
    }
}
