package com.evdanix.duiba.base_core.util

class TimeUtil {

    /**
     * A duration in milliseconds as HH:mm:ss, or mm:ss below an hour.
     */
    fun formatHH_mm_ssBysss(millis: Int): String {
        val seconds = millis / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format("%02d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }
}
