/*
 * Shows one web page inside a RecyclerView as a single-item list, with a progress bar tracking the
 * load. The URL is fixed at construction, and each bind calls update, which configures the
 * WebView, starts loading and installs clients. The WebChromeClient feeds load progress to the
 * bar. The WebViewClient shows and resets the bar when a page starts and hides it when a page
 * finishes.
 */
package com.evdanix.posters.adapters

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.posters.R

internal class PosterWebAdapter(private val url: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A null parent here means the ViewHolder init must set the layout params.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.poster_item_web, null)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.update(url)
        }
    }

    /**
     * Always one row: the page for url.
     */
    override fun getItemCount(): Int {
        return 1
    }

    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val webView: WebView
        private val processBar: ProgressBar

        /**
         * Called on every bind, so settings and clients are applied again each time the row is
         * rebound.
         */
        @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
        fun update(url: String) {
            //支持javascript
            webView!!.settings.setJavaScriptEnabled(true)
            webView!!.settings.setSupportZoom(false)
            webView!!.settings.setBuiltInZoomControls(false)
            // A wide viewport together with overview mode lets the page lay out at its own width
            // and zoom out to fit the screen.
            webView!!.settings.setUseWideViewPort(true)
            // LOAD_NO_CACHE fetches from the network each time rather than from the HTTP cache.
            webView!!.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
            webView!!.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            webView!!.settings.setLoadWithOverviewMode(true)
            webView!!.settings.setAppCacheEnabled(true)
            webView!!.settings.setDomStorageEnabled(true)
            // Mixed-content mode exists only from API 21; compatibility mode lets some insecure
            // subresources load on a secure page.
            if (Build.VERSION.SDK_INT >= 21) {
                webView!!.settings.mixedContentMode =
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            webView!!.loadUrl(url)
            // 设置setWebChromeClient对象
            webView!!.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    processBar!!.progress = newProgress
                }
            }
            webView!!.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    processBar!!.visibility = View.GONE
                }

                // Each page start shows the bar again from 0, undoing the GONE set when the
                // previous page finished.
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    processBar!!.visibility = View.VISIBLE
                    processBar!!.progress = 0
                }
            }
        }

        init {
            val layoutParams =
                RecyclerView.LayoutParams( RecyclerView.LayoutParams.MATCH_PARENT,  RecyclerView.LayoutParams.WRAP_CONTENT)
            itemView.layoutParams = layoutParams
            webView = itemView.findViewById(R.id.web_view)
            processBar = itemView.findViewById(R.id.poster_web_progress)

        }
    }
}
