/*
 * Writes pairs into an Intent according to each value's runtime type, and reads extras back with
 * an unchecked cast to the caller's type.
 */
package com.evdanix.duiavideomiddle.ext

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Puts each pair as an extra of its value's type; a null value is left out.
 */
fun Intent.putParams(vararg params: Pair<String, Any?>): Intent {
    // Branch order matters: String is tested before CharSequence and Bundle before Parcelable,
    // because each earlier type is also an instance of the later one; a value that is both
    // Parcelable and Serializable goes in as Parcelable.
    params.forEach { (key, value) ->
        when (value) {
            null -> Unit
            is Int -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is Boolean -> putExtra(key, value)
            is Float -> putExtra(key, value)
            is Double -> putExtra(key, value)
            is String -> putExtra(key, value)
            is CharSequence -> putExtra(key, value)
            is Bundle -> putExtra(key, value)
            is Parcelable -> putExtra(key, value)
            is Serializable -> putExtra(key, value)
            else -> throw IllegalArgumentException("extra $key of unsupported type ${value.javaClass}")
        }
    }
    return this
}

/**
 * The cast is unchecked, so a wrong type argument fails later, where the value is used. A missing
 * key, or an intent with no extras, gives null.
 */
@Suppress("UNCHECKED_CAST")
fun <T> getExtra(intent: Intent, name: String): T? = intent.extras?.get(name) as T?

@Suppress("UNCHECKED_CAST")
fun <T> getExtra(bundle: Bundle, name: String): T? = bundle.get(name) as T?
