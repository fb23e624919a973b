/*
 * Shows a URL in a WebView under a toolbar title and back button. It is started through launch,
 * which passes the URL and title as extras. handleView configures the WebView through WebViewUtil,
 * exposes a JsBridge to page scripts and sets the title. business then installs the download,
 * chrome and navigation clients before loading the first URL. The toolbar back button and system
 * back both go through gobackOrFinish with the first URL, and onDestroy hands the WebView to
 * destroyWebView before the activity tears down.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.util.WebViewUtil
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.library.duia_utils.NetworkUtils2
import com.tencent.mars.xlog.Log

class WebViewUtilActivity : BaseActivity() {
    companion object {

        const val LOAD_URL = "load_url"
        const val PAGE_TITLE = "page_title"

        fun launch(context: Context, url: String, title: String = "") {
            val intent = Intent(context, WebViewUtilActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. With
            // the default empty title, onPageFinished later fills the title from the page.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(LOAD_URL, url)
            intent.putExtra(PAGE_TITLE, title)
            context.startActivity(intent)
        }
    }


    /**
     * Read lazily from the launch intent, and null if the extra is absent.
     */
    val mFirstUrl by lazy {
        intent.getStringExtra(LOAD_URL)
    }
    val mPageTitle by lazy {
        intent.getStringExtra(PAGE_TITLE)
    }
    val mWebViewUtil by lazy {
        WebViewUtil()
    }

    override fun setLayoutRes(): Int {
        return R.layout.duiabang_activity_webview_util
    }

    override fun handleView() {
        mWebViewUtil.settingX5WebView(findViewById(R.id.duiabang_util_webview))
        // Page scripts reach the bridge under the name supportJs.
        findViewById<WebView>(R.id.duiabang_util_webview).addJavascriptInterface(JsBridge(this), "supportJs")
        findViewById<TextView>(R.id.duiabang_tool_bar_title_tv).apply { text = mPageTitle }
        ViewClickUtils.clicks(findViewById<IconFontTextView>(R.id.duiabang_tool_bar_back_itv), this)
    }

    override fun business() {
        findViewById<WebView>(R.id.duiabang_util_webview).setDownloadListener(object : DownloadListener {
            // Downloads are handed to any app that handles ACTION_VIEW for the URL. An empty URL
            // is ignored, and when no app can handle it the exception is only printed.
            override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
                if (TextUtils.isEmpty(url)) {
                    return
                }
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        findViewById<WebView>(R.id.duiabang_util_webview).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.duiabang_util_webview).webViewClient = object : WebViewClient() {
            var startUrl: String? = null

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.d("WebViewUtilActivity", "url = $url")
                if (!url.startsWith("mailto:") && !url.startsWith("tel:")) {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        try {
                            val intent = Intent()
                            intent.action = "android.intent.action.VIEW"
                            val content_url = Uri.parse(url)
                            intent.data = content_url
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Callbacks can arrive after the layout is gone, so they stop early if the WebView
                // is no longer found.
                if (findViewById<WebView>(R.id.duiabang_util_webview) == null) {
                    return
                }
                hideProgress()
                // The page's own title is used only when the launch passed an empty title.
                if (TextUtils.isEmpty(findViewById<TextView>(R.id.duiabang_tool_bar_title_tv)?.text ?: "")) {
                    findViewById<TextView>(R.id.duiabang_tool_bar_title_tv).text = view?.title ?: ""
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                if (findViewById<WebView>(R.id.duiabang_util_webview) == null) {
                    return
                }
                hideProgress()
                // The failure page is loaded first. The network check then picks between the
                // load-failed and no-network states, and tapping either one clears it and steps
                // the WebView back.
                view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
                if (NetworkUtils2.isNetworkAvailable(this@WebViewUtilActivity.applicationContext)) {
                    showEmpty(BaseSubstituteEnum.loadingFail) {
                        dismissEmpty()
                        view?.goBack()
                    }
                } else {
                    showEmpty(BaseSubstituteEnum.noNet) {
                        dismissEmpty()
                        view?.goBack()
                    }
                }
            }
        }
        findViewById<WebView>(R.id.duiabang_util_webview).loadUrl(mFirstUrl)
    }

    override fun click(view: View) {
        // The clicked view is matched by equality against the back icon. Other views fall through
        // and do nothing.
        when (view) {
            findViewById<IconFontTextView>(R.id.duiabang_tool_bar_back_itv) -> {
                mWebViewUtil.gobackOrFinish(findViewById(R.id.duiabang_util_webview), this, mFirstUrl)
            }
        }
    }

    override fun onBackPressed() {
        mWebViewUtil.gobackOrFinish(findViewById(R.id.duiabang_util_webview), this, mFirstUrl)
    }

    override fun onDestroy() {
        mWebViewUtil.destroyWebView(findViewById(R.id.duiabang_util_webview))
        super.onDestroy()
    }

    fun goBack() {
        // finish is queued through the WebView's post, so it runs on the main thread even when
        // goBack is called from another thread.
        findViewById<WebView>(R.id.duiabang_util_webview).post {
            finish()
        }
    }
}
