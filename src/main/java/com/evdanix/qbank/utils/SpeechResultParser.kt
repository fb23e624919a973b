/*
 * Joins the first candidate word of each ws entry into one string. Null, empty or ws-less input
 * gives an empty string.
 */
package com.evdanix.qbank.utils

import org.json.JSONObject

/**
 * 讯飞听写的 json 结果(result_type json):每个词 ws 取第一个候选 cw 的 w,连成一句
 */
object SpeechResultParser {
    @JvmStatic
    fun parse(json: String?): String {
        val text = StringBuilder()
        if (json.isNullOrEmpty()) return ""
        val words = JSONObject(json).optJSONArray("ws") ?: return ""
        for (i in 0 until words.length()) {
            // Only candidate 0 is used. A missing or empty cw array throws a JSONException, while
            // a missing w adds nothing.
            text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).optString("w"))
        }
        return text.toString()
    }
}
