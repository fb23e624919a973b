/*
 * Holds one shared CompositeDisposable; clear disposes every held subscription but leaves the
 * container open for new ones.
 */
package com.evdanix.bangcore.bus

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 保存总线订阅，clear() 时一起取消
 */
object RxBusHelper {

    private val disposables = CompositeDisposable()

    @JvmStatic
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    @JvmStatic
    fun clear() {
        disposables.clear()
    }
}
