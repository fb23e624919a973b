/*
 * Handles every download request by showing a toast message, without starting any download.
 */
package com.evdanix.posters.ui

import android.webkit.DownloadListener
import com.evdanix.tool_core.helper.ToastHelper

internal object UnsupportedDownloadListener : DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        ToastHelper.show("暂不支持展示")
    }
}
