/*
 * Small replacement for anko-commons (org.jetbrains.anko, not served): the Intent and Bundle
 * helpers the app calls.
 */
package org.jetbrains.anko

import android.content.Context
import android.os.Bundle
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : android.app.Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(this, T::class.java, params)

fun bundleOf(vararg params: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*params)
