/*
 * Stateless top-level helpers that build a Uri from a possibly null string, format a millisecond
 * duration, read the SDK level and check granted permissions.
 */
package com.evdanix.duiba.duiabang_core.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import java.text.SimpleDateFormat

fun String?.parseUri(): Uri {
    return Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(this))
}

/**
 * Reads the value as UTC milliseconds and keeps only minutes and seconds: 125000 gives 02:05, and
 * 3725000 also gives 02:05 because the hour is dropped.
 */
fun formatDuration(time: Long): String {
    val yyyyMMdd = SimpleDateFormat("mm:ss")
    yyyyMMdd.timeZone = java.util.TimeZone.getTimeZone("UTC")
    return yyyyMMdd.format(time)
}

/**
 * 获取Android手机系统的版本号
 *
 * @return 系统版本号
 */
fun getSdkVersion(): Int {
    return try {
        // A non-numeric SDK string returns 0.
        Integer.valueOf(android.os.Build.VERSION.SDK)!!
    } catch (e: NumberFormatException) {
        0
    }

}


/**
 * 检查权限 hasPermissions
 *
 * @param c           context
 * @param permissions String[] 权限
 * @return 全部已授权时为 true
 */
fun hasPermissions(c: Context, permissions: Array<String>?): Boolean {
    val pm = c.packageManager
    // A null or empty array returns true; otherwise the first permission that is not granted
    // returns false.
    if (permissions != null && permissions.size > 0) {
        for (permission in permissions) {
            c.packageManager
            if (pm.checkPermission(permission, c.packageName) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
    }
    return true
}
