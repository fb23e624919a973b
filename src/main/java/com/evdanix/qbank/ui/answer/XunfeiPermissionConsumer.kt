/*
 * Runs after the microphone permission request and toggles the fragment's iFlytek recognizer. A
 * denied permission shows a toast, and an active session is stopped. Otherwise the recognizer held
 * in fragment.mAsr is created if absent, configured for cloud recognition with JSON results and
 * the fragment's language, and started. Recognised text is appended to the answer field, and the
 * last result or any error restores the input view and destroys the recognizer.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.evdanix.qbank.utils.SpeechResultParser
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer

import io.reactivex.functions.Consumer

class XunfeiPermissionConsumer(private val clickListener: XunfeiClickListener) : Consumer<Boolean> {
    private val fragment: QbankAnswerFragment = clickListener.fragment

    override fun accept(aBoolean: Boolean) {
        //讯飞需要权限 RECORD_AUDIO
        if (!aBoolean) {
            Toast.makeText(
                fragment.context,
                "拒绝了怎么录音啊，亲。如果您点击了不再提示，需要在设置里打开权限开关噢",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        //判断之前是否正在录音
        if (fragment.mAsr != null && fragment.mAsr!!.isListening) {
            //正在录音,则停止录音
            fragment.mAsr!!.stopListening()
            return
        }

        if (fragment.mAsr == null) {
            fragment.mAsr = SpeechRecognizer.createRecognizer(fragment.activity, null)
        }
        fragment.changeSpeechInputViewBegin()
        fragment.mAsr?.setParameter("cloud_grammar", null)
        fragment.mAsr?.setParameter("subject", null)
        // 设置识别引擎
        fragment.mAsr?.setParameter(SpeechConstant.ENGINE_TYPE, "cloud")
        // 设置返回结果格式
        fragment.mAsr?.setParameter(SpeechConstant.RESULT_TYPE, "json")
        // 设置静音时长
        fragment.mAsr?.setParameter(SpeechConstant.VAD_EOS, "10000")
        // asrLanguage is read from the fragment on every start, so each session picks up its
        // current value.
        fragment.mAsr?.setParameter(SpeechConstant.LANGUAGE, fragment.asrLanguage)

        fragment.mAsr?.setParameter("asr_ptt", "1")
        fragment.mAsr?.setParameter(SpeechConstant.ENGINE_MODE, null)
        // 开始听写
        fragment.mAsr?.startListening(object : RecognizerListener {
            override fun onVolumeChanged(i: Int, bytes: ByteArray?) {
                Log.e("SpeechRecognizer", "onVolumeChanged i = $i")
            }

            override fun onResult(recognizerResult: RecognizerResult?, isLast: Boolean) {
                val result = SpeechResultParser.parse(recognizerResult?.resultString)
                Log.e("SpeechRecognizer", result)
                fragment.select_layout.et.append(result)
                // Places the cursor after the appended text; with 12 characters in the field, the
                // selection becomes 12.
                fragment.select_layout.et.setSelection(fragment.select_layout.et.text.toString().length)
                // Only the final chunk ends the session; earlier chunks are just appended.
                if (isLast) {
                    fragment.changeSpeechInputViewFinish()
                    fragment.destroyAsr()
                }
            }

            override fun onBeginOfSpeech() {
                Log.e("SpeechRecognizer", "onBeginOfSpeech")
            }

            override fun onEvent(i: Int, i1: Int, i2: Int, bundle: Bundle?) {
                Log.e("SpeechRecognizer", "onEvent i=$i, i1 = $i1 , i2 = $i2")
            }

            override fun onEndOfSpeech() {
                Log.e("SpeechRecognizer", "onEndOfSpeech")
            }

            // On failure, any partial text already appended stays in the field.
            override fun onError(speechError: SpeechError?) {
                Toast.makeText(fragment.context,
                        "语音识别失败，请重试",
                        Toast.LENGTH_SHORT).show()
                fragment.changeSpeechInputViewFinish()
                fragment.destroyAsr()
                Log.e(
                    "SpeechRecognizer", "onError" + speechError?.errorCode + "," + speechError?.errorDescription + " , "
                        + speechError
                        ?.message
                )
            }
        })
    }
}
