/*
 * Opens an address passed as the "url" extra in a WebView with JavaScript and DOM storage enabled
 * and zoom disabled. launch builds the intent. handleView reads the extra, blanks the toolbar
 * texts and calls initWebView. initWebView configures the settings, lets handleUrl add a scheme,
 * then loads the page.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R

class WebActivity : BaseActivity() {
    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_web
    }

    override fun business() {
    }

    override fun click(view: View) {
    }

    override fun handleView() {
        mUrl = intent.getStringExtra("url")
        findViewById<IconFontTextView>(R.id.bang_tool_bar_back_itv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.bang_tool_bar_title_tv).text = ""
        findViewById<IconFontTextView>(R.id.bang_tool_bar_right_itv).text = ""

        initWebView()
    }

    /**
     * Holds the address read from the intent. handleUrl may rewrite it before it is loaded.
     */
    var mUrl:String? = null

    private fun initWebView() {
        val webView = findViewById<WebView>(R.id.webView)

        webView?.let {
            WebViewHelper.getSettings(it)?.builtInZoomControls = false
        }
        webView?.let {
            WebViewHelper.getSettings(it)?.javaScriptEnabled = true
        }
        webView?.let {
            WebViewHelper.getSettings(it)?.setSupportZoom(false)
        }
        webView?.let {
            WebViewHelper.getSettings(it)?.domStorageEnabled = true
        }
        // A plain WebViewClient keeps clicked links loading inside this WebView rather than
        // handing them to another app.
        webView.webViewClient = UrlClient()
        // Must run before loadUrl so the scheme is in place first.
        handleUrl()
        webView?.loadUrl(mUrl)
    }

    private fun handleUrl() {
        if (!mUrl!!.startsWith("http")) {
            mUrl = "http://" + mUrl
        }
    }

    class UrlClient : WebViewClient()

    companion object {
        /**
         * Sets the "url" extra that handleView reads.
         */
        fun launch(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

}
