/*
 * Property delegate that reads a Fragment arguments value through getExtra on first access, falls
 * back to defaultValue when that yields null, and caches the result, so the arguments are not read
 * again while the cached value is non-null; setValue replaces the cache.
 */
package com.evdanix.duiavideomiddle.ext

import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentExtras<T>(private val extraName: String, private val defaultValue: T) : ReadWriteProperty<Fragment, T> {
    private var extra: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        if (extra == null) {
            thisRef.arguments?.let { getExtra<T>(it, extraName)?.apply { extra = this } }
            if (extra == null) {
                extra = defaultValue
            }
        }

        return extra as T
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        extra = value
    }
}
