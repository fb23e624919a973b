/*
 * Repeats a callback on the Android main thread at a fixed millisecond interval.
 */
@file:JvmName("TimerHelper")

package com.evdanix.duiba.luntan.voiceplay

import com.tencent.mars.xlog.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

fun startIntervalTimer(
    millis: Long,
    update: () -> Unit
): Disposable {
    // The first tick comes after one full interval; disposing the returned Disposable stops ticks,
    // and errors are only logged under the "timer" tag.
    return Observable.interval(millis, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ update() }
        ) { e -> Log.e("timer", e.message) }
}
