/*
 * Extension functions on Calendar that turn a date into short Chinese labels. One gives the
 * weekday name; the other gives a relative-day word for today, yesterday or tomorrow.
 */
package com.android.duia.courses.uitls

import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix.tool_core.utils.DateUtils
import java.util.Calendar

class CalendarExtension {
    companion object {
        /**
         * Maps DAY_OF_WEEK to a weekday label, and the Calendar's own time zone decides which day
         * that is.
         */
        @JvmStatic
        fun Calendar.weekCN(): String {
            return when (get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> "周日"
                Calendar.MONDAY -> "周一"
                Calendar.TUESDAY -> "周二"
                Calendar.WEDNESDAY -> "周三"
                Calendar.THURSDAY -> "周四"
                Calendar.FRIDAY -> "周五"
                Calendar.SATURDAY -> "周六"
                else -> "周一"
            }
        }

        /**
         * Checks today, then yesterday, then tomorrow. Any other day gives an empty string, so
         * callers need their own fallback label.
         */
        fun Calendar.dateStr(): String {
            return when {
                DateUtils.isToday(timeInMillis) -> "今天"
                DateUtils.isYesterday(timeInMillis) -> "昨天"
                isTomorrow(timeInMillis) -> "明天"
                else -> ""
            }
        }

        private fun isTomorrow(timeInMillis: Long): Boolean {
            // Compares dates as yyyy-MM-dd strings against now plus 86,400,000 ms. For example, if
            // now is 23:30 on the 5th, the target is the 6th, so any time on the 6th matches.
            return DateUtils.formatTime(timeInMillis, "yyyy-MM-dd") == DateUtils.formatTime(TimeHelper.getCurrentTime() + 24 * 60 * 60 * 1000, "yyyy-MM-dd")
        }
    }
}
