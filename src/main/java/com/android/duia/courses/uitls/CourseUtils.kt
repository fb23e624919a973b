/*
 * Small course helpers: click throttling, local broadcasts with an optional delay, a
 * network-backed check of whether the current SKU has a usable class, and a digits-only string
 * test. The broadcasts go through LocalBroadcastManager, so they reach only receivers in the same
 * process.
 */
package com.android.duia.courses.uitls

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evdanix.frame.FrameHelper
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

object CourseUtils {

    /**
     * 防止快速点击
     */
    fun preventRepeatedClick(target: View, listener: View.OnClickListener) {
        // throttleFirst lets the first click through and drops further clicks for one second after
        // it.
        RxView.clicks(target).throttleFirst(1, TimeUnit.SECONDS).subscribe { listener.onClick(target) }.isDisposed
    }

    fun sendBroadCastToApp(context: Context, delayTime: Long, action: String) {
        if (delayTime > 0) {
            // Handler() binds to the calling thread's Looper, and the delay is in milliseconds.
            Handler().postDelayed({ sendBroadCastToApp(context, action) }, delayTime)
        } else {
            sendBroadCastToApp(context, action)
        }
    }

    fun sendBroadCastToApp(context: Context, action: String) {
        val intent = Intent(action)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * 判断当前SKU下是否有可用班级
     */
    fun isVip(context: Context, callback: (isVip: Boolean) -> Unit = {}) {
        AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any> {
            override fun onSuccess(t: Any?) {
                val skuId = FrameHelper.getSkuId(context).toInt()
                val aiClassList = AiClassFrameHelper.getClassList()
                // A class counts only when courseType is 0, its skuId is the current SKU and its
                // type is not 6. A null list is treated as empty, which gives false.
                val filterList = aiClassList?.filter { it.courseType == 0 && it.skuId == skuId && it.type != 6 }
                        ?: mutableListOf()
                if (filterList.isEmpty()) {
                    callback.invoke(false)
                } else {
                    callback.invoke(true)
                }
            }

            // Exceptions and errors both report false, the same as having no class, so callers
            // cannot tell a failure from a non-VIP.
            override fun onException(baseModel: BaseModel<*>?) {
                callback.invoke(false)
            }

            override fun onError(throwable: Throwable?) {
                callback.invoke(false)
            }
        })
    }

    fun isNumeric(str: String?): Boolean {
        // matches() requires the whole string to be digits, so "007" gives true and "12a" gives
        // false.
        val pattern = Pattern.compile("[0-9]*")
        val isNum  = pattern.matcher(str)
        return isNum.matches()
    }
}
