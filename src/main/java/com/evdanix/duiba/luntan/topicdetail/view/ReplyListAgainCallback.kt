/*
 * Logs the value returned by evaluating replyListAgain() in the web page, after casting it to
 * String.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import com.tencent.mars.xlog.Log
import com.tencent.smtt.sdk.ValueCallback

class ReplyListAgainCallback internal constructor(): ValueCallback<Any> {

    override fun onReceiveValue(value: Any?) {
        logReplyListAgain(value as String?)
    }

    fun logReplyListAgain(value: String?) {
        Log.e("TopicDetailActivity", "evaluateJavascript replyListAgain() $value")
    }
}
