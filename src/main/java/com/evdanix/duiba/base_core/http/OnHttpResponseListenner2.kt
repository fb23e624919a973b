package com.evdanix.duiba.base_core.http

import io.reactivex.disposables.Disposable

/**
 * Result of a request of the "bang" modules; onFailure gets the cached or partial data when there is any.
 */
interface OnHttpResponseListenner2<T> {
    fun onSubscribe(disposable: Disposable)
    fun onSuccsess(data: T?)
    fun onFailure(data: T?, throwable: Throwable)
}
