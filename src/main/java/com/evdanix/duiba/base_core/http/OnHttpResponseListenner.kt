package com.evdanix.duiba.base_core.http

/**
 * Result of a request: the data on success; on failure the cached data, when there is any.
 */
abstract class OnHttpResponseListenner<T> {
    abstract fun onSuccsess(data: T?)
    abstract fun onFailure(data: T?, throwable: Throwable)
}
