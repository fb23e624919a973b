/*
 * Reads and writes typed values in one private SharedPreferences file, fetching the preferences on
 * every call. When a key is missing, reads return false, 0, 0f or 0L, or null for strings and
 * string sets. Writes use apply, so they are committed to disk in the background, while a read
 * right after already sees the new value in memory.
 */
package com.android.duia.courses.uitls

import android.content.Context

class PrefUtils {

    companion object {

        /**
         * Every key written through this class lives in this one file, so reusing a key with a
         * different type makes the typed getter throw ClassCastException.
         */
        private const val SP_NAME = "SSX_COURSE_PRF"

        @JvmStatic
        fun readBool(context: Context, key: String): Boolean {
            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, false)
        }

        @JvmStatic
        fun readFloat(context: Context, key: String): Float {
            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                    .getFloat(key,0f)
        }

        @JvmStatic
        fun readInt(context: Context, key: String): Int {
            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                    .getInt(key,0)
        }

        @JvmStatic
        fun readLong(context: Context, key: String): Long {
            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                    .getLong(key,0)
        }

        @JvmStatic
        fun readString(context: Context, key: String): String? {
            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(key,null)
        }

        @JvmStatic
        fun readStringSet(context: Context, key: String): MutableSet<String>? {
            // Copy the returned set before changing it, because SharedPreferences does not keep
            // consistent data if a returned set is modified.
            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getStringSet(key,null)
        }

        @JvmStatic
        fun saveBool(context: Context, key: String, value: Boolean) {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).apply()
        }

        @JvmStatic
        fun saveFloat(context: Context, key: String, value: Float) {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putFloat(key, value).apply()
        }

        @JvmStatic
        fun saveInt(context: Context, key: String, value: Int) {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putInt(key, value).apply()
        }

        @JvmStatic
        fun saveString(context: Context, key: String, string: String) {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, string).apply()
        }

        @JvmStatic
        fun saveStringSet(context: Context, key: String, stringSet: MutableSet<String>) {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putStringSet(key, stringSet).apply()
        }

        @JvmStatic
        fun saveLong(context: Context, key: String, value: Long) {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                    .putLong(key, value)
                    .apply()
        }

    }
}
