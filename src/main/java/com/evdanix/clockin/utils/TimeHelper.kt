/*
 * One shared instance; nowTime calls getCurrentTime, so each read is a fresh
 * System.currentTimeMillis value.
 */
package com.evdanix.clockin.utils

/**
 * 打卡日历所用的当前时间
 */
class TimeHelper private constructor() {

    val nowTime: Long
        get() = getCurrentTime()

    fun getCurrentTime(): Long = System.currentTimeMillis()

    companion object {
        private val INSTANCE = TimeHelper()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
