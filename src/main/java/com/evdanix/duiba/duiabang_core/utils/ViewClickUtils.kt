/*
 * Turns a view's clicks into an RxJava stream that throttles repeats and forwards each passed
 * click to a callback, logging any stream error.
 */
package com.evdanix.duiba.duiabang_core.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.duiabang_core.baseui.ViewClickListener
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.mars.xlog.Log
import java.util.concurrent.TimeUnit

/**
 * Description	: 控件点击事件处理
 */

object ViewClickUtils {
    /**
     * 2秒动态防抖
     * @param view
     * @param callback
     */
    fun clicks(view: View?, callback: ViewClickListener?) {
        if (view == null) {
            return
        }

        // throttleFirst passes the first click and drops further clicks for the next 2 seconds, so
        // two taps 0.5 s apart call click once.
        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe({
                    if (callback != null) callback!!.click(view)
                }) { throwable ->
                    Log.printErrStackTrace("ClickView", throwable, "UTF-8", "")
                    // 非正式版本直接抛出异常
                    if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                        // Only non-release levels rethrow; release builds stop after logging.
                        throw throwable
                    }
                }
    }

    fun itemClick(recyclerView: RecyclerView) {}
}
