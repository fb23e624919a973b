/*
 * Observes an RxJava stream of BaseModle responses and sends each outcome to one of two callbacks:
 * onResult gets the payload of an OK response, and onFail gets a Throwable for everything else.
 * Subclasses must implement onResult and may override onFail, which does nothing by default.
 */
package com.evdanix.duiavideomiddle.utils

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.evdanix.duiavideomiddle.base.viewModel.BaseModle
import io.reactivex.observers.DisposableObserver

abstract class ResultObserver<T : Any?> : DisposableObserver<BaseModle<T>>() {
    /**
     * A response that is not OK goes to onFail, as onError and the onStart check do.
     */
    override fun onNext(t: BaseModle<T>) {
        if (t.isOk()) {
            onResult(t.getResInfo())
        } else {
            ToastUtils.showShort("网络请求失败")
            onFail(Throwable("网络请求失败"))
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        onFail(e)
    }

    override fun onComplete() {

    }

    override fun onStart() {
        super.onStart()
        //判断网络情况
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络异常")
            onFail(Throwable("网络异常"))
            onComplete()
            // When there is no network, disposing here in onStart cancels the upstream before any
            // response can reach onNext or onError.
            dispose()
        }
    }

    abstract fun onResult(result: T)
    open fun onFail(e: Throwable) {}

}
