/*
 * Two property delegates, built by DelegatesExt's factories. NotNullSingleValueVar holds a value
 * in memory and throws if it is read before it is set or set a second time. Preference reads and
 * writes a SharedPreferences file named duiba_base_core under the given name. It picks the typed
 * getter from the runtime type of default and the typed putter from the runtime type of the value
 * being written.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object DelegatesExt {

    /** A value that must be set before it is read, and only once. */
    fun <T> notNullSingleValue(): ReadWriteProperty<Any?, T> = NotNullSingleValueVar()

    /** A value kept in the app's shared preferences under name, default while unset. */
    fun <T> preference(context: Context, name: String, default: T): ReadWriteProperty<Any?, T> =
            Preference(context, name, default)

    /**
     * Null stands for unset, so setting null leaves the value unset and a later read still throws.
     */
    private class NotNullSingleValueVar<T> : ReadWriteProperty<Any?, T> {
        private var value: T? = null

        override fun getValue(thisRef: Any?, property: KProperty<*>): T =
                value ?: throw IllegalStateException("${property.name} not initialized")

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            // A second set throws even if the value is the same as the first.
            this.value = if (this.value == null) value else throw IllegalStateException("${property.name} already initialized")
        }
    }

    private class Preference<T>(val context: Context, val name: String, val default: T) : ReadWriteProperty<Any?, T> {
        /**
         * Opened lazily on first access, so creating the delegate does not open the file.
         */
        private val prefs by lazy { context.getSharedPreferences("duiba_base_core", Context.MODE_PRIVATE) }

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
            // The getter is chosen by default's type: an Int default reads with getInt. A default
            // of any other type, such as Double, throws on every read.
            when (default) {
                is Long -> getLong(name, default)
                is String -> getString(name, default)
                is Int -> getInt(name, default)
                is Boolean -> getBoolean(name, default)
                is Float -> getFloat(name, default)
                else -> throw IllegalArgumentException("This type can't be saved into Preferences")
            } as T
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
            // Here the putter is chosen by the value written, so writing null matches no branch
            // and throws IllegalArgumentException.
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("This type can't be saved into Preferences")
            }.apply()
        }
    }
}
