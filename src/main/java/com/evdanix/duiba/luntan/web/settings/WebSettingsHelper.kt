/*
 * Sets one of the two file-access switches on the given WebSettings to the value passed, one
 * switch per method, keeping no state.
 */
package com.evdanix.duiba.luntan.web.settings

import android.webkit.WebSettings

/**
 * 网页的文件访问开关
 */
object WebSettingsHelper {

    fun setFileAccessAllowed(webSettings: WebSettings, allowed: Boolean) {
        webSettings.allowFileAccess = allowed
    }

    fun setFileAccessFromFileUrlsAllowed(webSettings: WebSettings, allowed: Boolean) {
        webSettings.allowFileAccessFromFileURLs = allowed
    }
}
