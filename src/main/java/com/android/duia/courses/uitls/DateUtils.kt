/*
 * Converts an "HH:mm" string into milliseconds since midnight; input without a colon yields 0.
 */
package com.android.duia.courses.uitls

object DateUtils {


    /** 11:00 : 11*60*60*1000+ 0*60*1000*/
    fun getMillSecondsInDay(des: String): Long {
        var hour = 0;
        var min = 0;
        val split = des.split(":")
        if (split.size > 1) {
            hour = split[0].toInt()
            min = split[1].toInt()
        }
        // "11:30" gives 11*3600000 + 30*60000 = 41400000.
        return (hour.times(3600 * 1000) + min.times(60 * 1000)
               ).toLong()
    }
}
