/*
 * Declares callbacks for clocking in: success, failure with an optional reason, progress display,
 * the started subscription, and an optional Context.
 */
package com.evdanix.clockin.view

import android.content.Context
import io.reactivex.disposables.Disposable

/**
 * 点击打卡的view
 */
interface ClockView {

    fun clockSuccess()
    fun clockFailure(failureInfo: String?)

    /**
     * 显示打卡的loading
     */
    fun showClockProgress()

    /**
     * 开始打卡
     */
    fun startClock(disposable: Disposable)

    fun getAppContext(): Context?
}
