/*
 * Declares how callers register callbacks with the clock-in module: a feedback click listener,
 * plus nested single-method interfaces for clock success, coupon use, sharing, the today check and
 * opening a push notification.
 */
package com.evdanix.clockin.service

import android.view.View

/**
 * 打卡模块开放接口
 */

interface ClockModuleService {
    /**
     * 点击[问题反馈]按钮的回调
     *
     * @param onClickListener 点击事件
     */
    fun setOnClickFeedbackButtonListener(onClickListener: View.OnClickListener?)

    /**
     * 打卡成功回调
     */
    interface ClockSuccessListener {
        fun onClockSuccess()
    }

    /**
     * 点击使用优惠券回调
     */
    interface UseCouponsListener {
        fun onUseCoupons(count: Int)
    }

    /**
     * 打卡成功后的弹窗中分享按钮的回调
     */
    interface ClockShareListener {
        fun onShareClick(shareText: String)
    }

    interface ClockTodayListener {
        /**
         * The implementation's isClockToday passes true only when the stored last clock date
         * equals today's yyyy-MM-dd string.
         */
        fun onClockTodayChecked(isClockToday: Boolean)
    }

    interface JpushNotificationListener {
        fun onJpushNotificationOpened()
    }

    fun setOnClickUseCouponsListener(listener: UseCouponsListener?)

    fun setOnClickClockShareListener(listener: ClockShareListener?)

}
