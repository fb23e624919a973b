package com.evdanix.duiavideomiddle.utils

import android.content.Context
import com.evdanix.tool_core.helper.AppContextHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils2 {

    /** Today as yyyy-MM-dd. */
    @JvmStatic
    fun getCurrentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    @JvmStatic
    fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    /** A day as yyyy-MM-dd. */
    @JvmStatic
    fun formatDate(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis))

    @JvmStatic
    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** Bytes of all files under a folder. */
    @JvmStatic
    fun getDirSize(dir: File): Long = dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }

    /** Stores the size of each course folder (named by course id) as "videodownsize<courseId>". */
    @JvmStatic
    fun scanCourseDir(videoDir: File) {
        videoDir.listFiles()?.filter { it.isDirectory && it.name.toLongOrNull() != null }?.forEach {
            PrefsStore.putLong(AppContextHelper.getAppContext(), "videodownsize${it.name}", getDirSize(it))
        }
    }

    /** Whether the time falls on today. */
    @JvmStatic
    fun isToday(millis: Long): Boolean = formatDate(millis) == getCurrentDate()

    /** A byte count as the download lists show it: "0B", "512B", "1.50K", "12.30M", "1.20G". */
    @JvmStatic
    fun formatSize(size: Double): String {
        val dec = java.text.DecimalFormat("0.00")
        return when {
            size <= 0 -> "0B"
            size < 1024 -> "${size.toLong()}B"
            size < 1024 * 1024 -> dec.format(size / 1024) + "K"
            size < 1024.0 * 1024 * 1024 -> dec.format(size / 1024 / 1024) + "M"
            else -> dec.format(size / 1024 / 1024 / 1024) + "G"
        }
    }

    @JvmStatic
    fun formatFileSize(size: Double): String = formatSize(size)

    /** The window has a display cutout (a notch) in its insets. */
    @JvmStatic
    fun hasNotchInWindow(window: android.view.Window): Boolean =
        android.os.Build.VERSION.SDK_INT >= 28 && window.decorView.rootWindowInsets?.displayCutout != null

    /** The device declares a notch (the vendor feature flag OPPO uses). */
    @JvmStatic
    fun hasNotchInScreen(context: Context): Boolean =
        context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
}
