/*
 * Formats values for display. The companion function reads the app's version name from the package
 * manager, and the instance method shortens counts above 9999 into ten-thousands with a "w"
 * suffix. The two parts share no state.
 */
package com.evdanix.duiba.luntan.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import java.text.DecimalFormat

class TopicNumberUtil {

    companion object {
        /**
         * 获取版本号
         * @return 当前应用的版本号
         */
        fun getAppVersionName(context: Context): String {
            var packageInfo: PackageInfo? = null
            val manager = context.packageManager
            try {
                packageInfo = manager.getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // An empty string is returned when the package lookup threw.
            return if (packageInfo != null) packageInfo.versionName else ""
        }
    }

    fun formatNumberToW(num: Int?): String {
        val stringBuffer = StringBuffer()
        // A null count yields an empty string.
        if (num != null) {
            if (num <= 9999) {
                stringBuffer.append(num)
            } else {
                // For example, 12345 becomes 1.2345, which the "#.0" pattern formats to "1.2",
                // giving "1.2w".
                val df = DecimalFormat("#.0")
                val num = num / 10000.0
                stringBuffer.append(df.format(num))
                stringBuffer.append("w")
            }
        }
        return stringBuffer.toString()
    }
}
