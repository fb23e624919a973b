/*
 * Routes each navigation through StringUtils2.isUrlAllowed. The request overload takes the URL
 * string and delegates to the string overload, which loads allowed URLs in the same view. Both
 * overloads always return true, so the WebView never loads a navigation on its own.
 */
package com.evdanix.posters.ui

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.evdanix.tool_core.utils.StringUtils2
import com.just.agentweb.WebViewClient

class PosterWebViewClient internal constructor() : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url?.toString()
        url?.let {
            if (!StringUtils2.isUrlAllowed(it)) {
                return true
            }
            shouldOverrideUrlLoading(view, it)
        }
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, uri: String): Boolean {

        if (!StringUtils2.isUrlAllowed(uri))
            return true

        uri?.let {
            view.loadUrl(it)
        }
        return true
    }

}
