/*
 * Logs the value returned by evaluating replyList() in the web page, under the TopicDetailActivity
 * tag.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import com.tencent.mars.xlog.Log
import com.tencent.smtt.sdk.ValueCallback

class ReplyListCallback internal constructor(): ValueCallback<Any> {

    override fun onReceiveValue(value: Any?) {
        logReplyList(value as String?)
    }

    fun logReplyList(value: String?) {
        Log.e("TopicDetailActivity", "evaluateJavascript replyList() $value")
    }
}
