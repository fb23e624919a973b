package com.evdanix.guide.utils

import android.content.Context

/**
 * The guide's configured values (colours of cards and buttons), kept in preferences; default when unset.
 */
object ParamConfig {
    private const val SP_NAME = "guide_param_config"

    @JvmStatic
    fun getString(context: Context, key: String, default: String): String =
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, default) ?: default

    /** Keeps the values the guide's server gives. */
    @JvmStatic
    fun save(context: Context, params: Map<String, String>) {
        val editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
        params.forEach { (key, value) -> editor.putString(key, value) }
        editor.apply()
    }

}
