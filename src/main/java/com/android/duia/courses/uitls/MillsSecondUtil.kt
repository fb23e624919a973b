/*
 * Parses an "HH:mm" string into milliseconds, returning 0 for null, colon-less or non-numeric
 * input instead of throwing.
 */
package com.android.duia.courses.uitls

class MillsSecondUtil{
    companion object {
        fun parseToMillis(s: String?): Long {
            if (s == null) return 0
            val split = s.split(":")
            var millis = 0L
            if (split.size > 1) {
                try {
                    // "08:15" gives 8*3600000 + 15*60000 = 29700000.
                    millis =
                        (split[0].toInt().times(3600 * 1000) + split[1].toInt()
                            .times(60 * 1000)).toLong()
                } catch (e: NumberFormatException) {
                }
            }
            return millis
        }
    }
}
