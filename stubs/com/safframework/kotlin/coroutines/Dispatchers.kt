/*
 * Stand-in for the Kotlin coroutines utilities com.safframework:kotlin-coroutines-extension (not
 * served): the dispatcher names it gives.
 */
package com.safframework.kotlin.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Work off the main thread. */
val IO: CoroutineDispatcher = Dispatchers.IO

/** The main (UI) thread. */
val UI: CoroutineDispatcher = Dispatchers.Main
