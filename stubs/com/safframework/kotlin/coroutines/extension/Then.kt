/*
 * Stand-in for com.safframework:kotlin-coroutines-extension (not served): hands a Deferred's result
 * to a block on the main thread.
 */
package com.safframework.kotlin.coroutines.extension

import com.safframework.kotlin.coroutines.UI
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs block on the main thread with the result once it is there. */
infix fun <T> Deferred<T>.then(block: (T) -> Unit): Job = GlobalScope.launch(UI) {
    block(this@then.await())
}
