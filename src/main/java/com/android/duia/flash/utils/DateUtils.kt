/*
 * Turns a past timestamp into a short relative description, measured against the device clock.
 */
package com.android.duia.flash.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * 购买时间的描述：一分钟内"刚刚"，一小时内"N分钟前"，一天内"N小时前"，15天内"N天前"，更早为日期
     */
    fun getDescriptionTime15(time: Long): String {
        val passed = System.currentTimeMillis() - time
        return when {
            // A future time gives a negative passed and also lands here.
            passed < 60 * 1000L -> "刚刚"
            // Integer division rounds down: 150000 ms gives 2 minutes, not 2.5.
            passed < 60 * 60 * 1000L -> "${passed / (60 * 1000L)}分钟前"
            passed < 24 * 60 * 60 * 1000L -> "${passed / (60 * 60 * 1000L)}小时前"
            passed < 15 * 24 * 60 * 60 * 1000L -> "${passed / (24 * 60 * 60 * 1000L)}天前"
            else -> SimpleDateFormat("MM-dd", Locale.getDefault()).format(Date(time))
        }
    }
}
