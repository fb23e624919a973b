/*
 * Builds a new SimpleDateFormat on every call, using the device's default locale.
 */
package com.evdanix.clockin.utils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 日期格式
 */
object DateFormatHelper {
    fun getDateFormat(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault())
}
