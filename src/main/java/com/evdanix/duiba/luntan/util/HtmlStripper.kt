/*
 * Turns HTML into trimmed plain text after dropping script and style blocks with their contents.
 * Object replacement characters become spaces, and null or empty input gives an empty string.
 */
package com.evdanix.duiba.luntan.util

import android.text.Html

/**
 * 去掉 html 标签，留下纯文字
 */
class HtmlStripper {

    fun stripHtml(html: String?): String {
        if (html.isNullOrEmpty()) return ""
        val noScript = html.replace(Regex("(?is)<(script|style)[^>]*>.*?</\\1>"), "")
        return Html.fromHtml(noScript).toString().replace('\uFFFC', ' ').trim()
    }
}
