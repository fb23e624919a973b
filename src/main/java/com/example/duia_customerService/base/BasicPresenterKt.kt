/*
 * Extension that lets a Disposable add itself to a CompositeDisposable in a call chain; JvmName
 * fixes its Java class name.
 */
@file:JvmName("BasicPresenterKt")

package com.example.duia_customerService.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Disposable.addComposite(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}
