/*
 * Formats an epoch timestamp in milliseconds as month-day hour:minute text, using DateUtils2 and
 * the pattern "MM-dd HH:mm".
 */
package com.evdanix.duiba.duiabang_core.utils

import com.evdanix.tool_core.utils.DateUtils2

object TimeFormatUtils {

    /**
     * 时间戳（毫秒）显示为 月-日 时:分
     */
    @JvmStatic
    fun formatTime(millis: Long): String {
        return DateUtils2.formatTime(millis, "MM-dd HH:mm")
    }
}
