/*
 * Same countdown for the full-screen end ad: the text is posted to tvSecond on each one-second
 * tick, and fullEndAdPopWindow is dismissed, if present, when the timer finishes.
 */
package com.evdanix.duiavideomiddle.view

import android.os.CountDownTimer
import android.widget.TextView

/**
 *
 * 全屏片尾广告 倒计时
 */
class ShowFullEndAdCountDownTimer(
        private val tvSecond: TextView,
        private val manager: PopWindowManager,
        millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val second = millisUntilFinished / 1000
        if (second >= 0)
            tvSecond.post { tvSecond.text = second.toString() + "s" }
    }

    override fun onFinish() {
        manager.fullEndAdPopWindow?.dismiss()
    }


}
