/*
 * Formats an epoch-millisecond time as text with a caller-supplied SimpleDateFormat pattern.
 */
package com.evdanix.duiba.luntan

import java.text.SimpleDateFormat
import java.util.Date

fun format3(time: Long, formate: String): String {
    val date = Date(time)
    val format = SimpleDateFormat(formate)
    return format.format(date)
}
