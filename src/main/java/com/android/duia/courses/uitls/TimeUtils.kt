/*
 * Formats an epoch-millisecond timestamp with a caller-given SimpleDateFormat pattern in the
 * default locale and time zone.
 */
package com.android.duia.courses.uitls

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeUtils{
    companion object {
        /**
         * 返回指定格式的时间字符串
         * @param timestamp Long
         * @param pattern String
         * @return String
         */
        @JvmStatic
        fun getDateTimeString(timestamp: Long,pattern:String): String {
            val date = Date(timestamp)
            // A new formatter is built on each call, so none is shared between threads; an invalid
            // pattern throws IllegalArgumentException.
            val formatter = SimpleDateFormat(
                pattern,
                Locale.getDefault()
            )
            return formatter.format(date)
        }

        /**
         * getDateTimeString 的别名
         */
        @JvmStatic
        fun formatTime(timestamp: Long, pattern: String): String = getDateTimeString(timestamp, pattern)
    }
}
