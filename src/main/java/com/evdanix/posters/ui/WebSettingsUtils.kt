/*
 * Two one-line setters that set the allowFileAccess and allowFileAccessFromFileURLs switches to
 * the given flag.
 */
package com.evdanix.posters.ui

import android.webkit.WebSettings

/**
 * 网页的文件访问开关
 */
object WebSettingsUtils {

    fun setFileAccess(settings: WebSettings, allow: Boolean) {
        settings.allowFileAccess = allow
    }

    fun setFileUrlAccess(settings: WebSettings, allow: Boolean) {
        settings.allowFileAccessFromFileURLs = allow
    }
}
