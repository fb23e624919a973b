/*
 * Property delegate that reads an Activity intent extra through getExtra on first access, falls
 * back to defaultValue when that yields null, and caches the result, so the intent is not read
 * again while the cached value is non-null; setValue replaces the cache.
 */
package com.evdanix.duiavideomiddle.ext

import android.app.Activity
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ActivityExtras<T>(private val extraName: String, private val defaultValue: T) :
    ReadWriteProperty<Activity, T> {

    private var extra: T? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        if (extra == null) {
            thisRef.intent?.let { getExtra<T>(it, extraName)?.apply { extra = this } }
            if (extra == null) {
                extra = defaultValue
            }
        }

        return extra as T
    }

    override fun setValue(thisRef: Activity, property: KProperty<*>, value: T) {
        extra = value
    }
}
