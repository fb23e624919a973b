/*
 * Routes link clicks, page completion and load failures in the topic detail WebView (Tencent X5)
 * back into TopicDetailActivity. The String overload of shouldOverrideUrlLoading decides in order:
 * it swallows mailto and tel links, reloads redirect links in place, and handles topic links. For
 * a topic link, the same topic reloads here and any other topic opens a new detail screen. It
 * opens other http links in WebViewUtilActivity and otherwise defers to the base class. On error
 * it stores the failing URL in activity.mLoadFailLink, loads a failure page, and offers a retry
 * from an empty-state view that reloads that URL and clears the field.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.view.View
import android.widget.ImageView

import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topicdetail.TopicLinkUtil
import com.evdanix.library.duia_utils.NetworkUtils2
import com.tencent.mars.xlog.Log
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class TopicDetailWebViewClient(private val activity: TopicDetailActivity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean {
        Log.e("${activity.TAG_}", "shouldOverrideUrlLoading")
        return super.shouldOverrideUrlLoading(webView, webResourceRequest)
    }

    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        Log.e("${activity.TAG_}", "shouldOverrideUrlLoading @Deprecated String url = $url")
        url?.let {
            // Returning true without loading anything means these links are consumed and nothing
            // happens in the page.
            if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                return true
            }
            // This check runs before the topic-link test, so a URL containing this redirect path
            // is reloaded in this WebView even if it would also parse as a topic link.
            if (url.contains("evdanix.com/wap/redirect?")) {
                android.util.Log.e("detailtesthahaha", url.toString())
                webView?.loadUrl(url)
                return true
            }
            val util = TopicLinkUtil()
            val topicId = util.urlIsTopicLink(url)
            // Only a positive result counts as a topic id. A link to the topic already shown
            // reloads in place instead of opening a second screen for it.
            if (topicId > 0) {
                if (topicId == activity.mTopicId) {
                    webView?.loadUrl(url)
                } else {
                    // Special-topic links launch with an extra type-name string from resources,
                    // while other topic links launch with the id only.
                    if (util.topicUrlIsSpecialTopicLink(url)) {
                        TopicDetailActivity.launchTopic(activity, topicId, activity.getString(R.string.lt_topic_type_unknown_special))
                    } else {
                        TopicDetailActivity.launchTopic(activity, topicId)
                    }
                }
                return true
            }
            // Any remaining link starting with "http", including https, opens the generic web
            // screen. Other schemes fall through to the base class.
            if (url.startsWith("http")) {
                WebViewUtilActivity.launch(activity, url)
                return true
            }
        }
        return super.shouldOverrideUrlLoading(webView, url)
    }

    override fun onPageFinished(webView: WebView, url: String) {
        super.onPageFinished(webView, url)
        Log.e("${activity.TAG_}", "onPageFinished String url = $url" + "   ， progress = ${webView.progress}")
        // Hides the loading image whenever a page finishes, then hands the WebView and URL to
        // getStatuBar.
        activity.findViewById<ImageView>(R.id.loading_imgv).visibility = View.GONE
        activity.getStatuBar(webView, url)
    }

    override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Log.e("${activity.TAG_}", "onReceivedError @Deprecated failingUrl = $failingUrl")
        super.onReceivedError(webView, errorCode, description, failingUrl)

        // The URL is saved before the failure page is loaded, so the retry handlers below can
        // reload the link that actually failed.
        activity.mLoadFailLink = failingUrl

        webView?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
        // The empty-state kind is chosen by connectivity: loadingFail when online, noNet when
        // offline. Both retry actions reload mLoadFailLink and then null it, so a later failure
        // stores its own URL afresh.
        if (NetworkUtils2.isNetworkConnected(activity.applicationContext)) {
            activity.showEmpty(BaseSubstituteEnum.loadingFail) {
                activity.dismissEmpty()
                activity.findViewById<ImageView>(R.id.loading_imgv).visibility = View.VISIBLE
                activity.mAniDraw?.start()
                webView?.loadUrl(activity.mLoadFailLink)
                activity.mLoadFailLink = null
            }
        } else {
            activity.showEmpty(BaseSubstituteEnum.noNet) {
                activity.dismissEmpty()
                // The offline retry always reloads, but it restarts the loading image and
                // animation only if the network is back when the user taps.
                if (NetworkUtils2.isNetworkConnected(activity.applicationContext)) {
                    activity.findViewById<ImageView>(R.id.loading_imgv).visibility = View.VISIBLE
                    activity.mAniDraw?.start()
                }
                webView?.loadUrl(activity.mLoadFailLink)
                activity.mLoadFailLink = null
            }
        }
    }

    override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
        Log.d("${activity.TAG_}", "onReceivedSslError primaryErrorCode = ${sslError?.primaryError}")
        // Cancelling stops the load of any page whose certificate raised an SSL error, instead of
        // proceeding past it.
        sslErrorHandler?.cancel()
    }
}
