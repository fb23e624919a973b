/*
 * Holds up to twelve BaseModle<ClockInLog> results by string key for the whole process, evicting
 * the least recently used, and map() hands out the live cache so callers can use it directly.
 */
package com.evdanix.clockin.utils

import com.evdanix.clockin.entity.ClockInLog
import com.evdanix.duiba.base_core.http.BaseModle

class CalendarDataCache private constructor() {
    /**
     * The capacity counts entries, because sizeOf is not overridden.
     */
    private val cacheMap = android.util.LruCache<String, BaseModle<ClockInLog>>(12)

    fun map(): android.util.LruCache<String, BaseModle<ClockInLog>> {
        return cacheMap
    }

    fun put(key: String, value: BaseModle<ClockInLog>) {
        cacheMap.put(key, value)
    }

    operator fun get(key: String): BaseModle<ClockInLog>? {
        return cacheMap.get(key)
    }

    fun remove(key: String) {
        cacheMap.remove(key)
    }

    fun clear() {
        cacheMap.evictAll()
    }

    companion object {
        /**
         * The synchronized lazy delegate makes all callers share one instance.
         */
        val INSTANCE: CalendarDataCache by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CalendarDataCache()
        }
    }
}
