package com.evdanix.duiba.base_core.http

/**
 * Result of a request: the data on success; on failure the cached data, when there is any.
 */
interface OnHttpResponseListenner<T> {
    fun onSuccsess(data: T?)
    fun onFailure(data: T?, throwable: Throwable)
}
