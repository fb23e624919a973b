/*
 * Writes the result of a JavaScript evaluation to the error log, first casting the received value
 * to String.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import com.tencent.mars.xlog.Log
import com.tencent.smtt.sdk.ValueCallback

class PauseAudioStopCallback internal constructor(): ValueCallback<Any> {

    override fun onReceiveValue(value: Any?) {
        logStopAudio(value as String?)
    }

    fun logStopAudio(value: String?) {
        Log.e("TopicDetailActivity", "onPause 需要暂停正在播放的语音 evaluateJavascript detailDiantaiAudioStopClickJs() $value")
    }
}
