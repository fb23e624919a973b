/*
 * Base presenter that keeps the attached view. onDetach disposes the shared CompositeDisposable
 * and clears the view, and RxJava then disposes anything added to it afterward.
 */
package com.example.duia_customerService.base

import io.reactivex.disposables.CompositeDisposable

open class BasicPresenter<V : IView>(val compositeDisposable: CompositeDisposable) : IPresenter<V> {

    var mAttachedView: V? = null

    override fun onAttach(view: V) {
        mAttachedView = view
    }

    override fun onDetach() {
        compositeDisposable?.dispose()
        mAttachedView = null
    }
}
