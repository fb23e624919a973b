/*
 * Sends a named analytics event, silently skipped when context is null.
 */
package com.android.duia.courses.uitls

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * 课程模块的埋点
 */
object CourseTracker {
    @JvmStatic
    fun trackEvent(context: Context?, event: String) {
        context?.let { MobclickAgent.onEvent(it, event) }
    }
}
