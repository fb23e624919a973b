/*
 * Keeps string extras in a private SharedPreferences file. saveExtras replaces the whole stored
 * set, while getExtras and removeExtras read or drop a single key.
 */
package com.evdanix.push.alliance.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.evdanix.push.alliance.PushConstant

object PushExtrasUtils {

    private fun getSP(context: Context): SharedPreferences {

        return context.getSharedPreferences("sp_push_extras", Context.MODE_PRIVATE)

    }


    internal fun saveExtras(context: Context, extras: Map<String, String>) {
        val sp = getSP(context)
        // Existing entries are cleared first, so keys missing from the new map do not survive, and
        // an empty map leaves the file empty.
        sp.edit().clear().apply()
        Log.e("PushAlliance", "PushExtrasUtils clear all！")

        if (extras.isEmpty()) return
        val editor = sp.edit()

        extras.keys.forEach {
            editor.putString(it, extras[it])
            if (PushConstant.isDebug)
                Log.e("PushAlliance", "PushExtrasUtils save $it=${extras[it]}")
        }

        editor.apply()

    }

    fun getExtras(context: Context, key: String): String? {
        val sp = getSP(context)

        // Returns null for a key that was never saved or has since been removed.
        return sp.getString(key, null)

    }

    fun removeExtras(context: Context, key: String) {
        val sp = getSP(context)
        sp.edit().remove(key).apply()
    }

}
