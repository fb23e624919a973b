package com.evdanix.duiba.base_core.http

/**
 * Called once when all the requests of a screen have finished, with what they gathered.
 */
interface OnCompleteListenner<T> {
    fun onComplete(data: T?)
}
