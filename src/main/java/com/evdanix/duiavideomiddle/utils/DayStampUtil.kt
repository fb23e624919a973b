package com.evdanix.duiavideomiddle.utils

import java.util.Calendar

object DayStampUtil {

    /** Midnight of today (local time) in milliseconds: the same for every moment of one day. */
    @JvmStatic
    fun getTodayStamp(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** Seconds as HH:MM:SS. */
    @JvmStatic
    fun formatTime(seconds: Int): String {
        val s = if (seconds < 0) 0 else seconds
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }
}
