package com.evdanix.qbank_transfer.init

import com.evdanix.qbank_transfer.QbankCallback

/**
 * The host app supplies this through QbankInitHelper.init, and the helper keeps it for later
 * reads.
 */
interface QbankInitCallback {

    /**
     * 是否vip
     */
    fun isVip(): Boolean

    /**
     * 是否登录
     */
    fun isLogin(): Boolean

    /**
     * 当前用户id
     */
    fun getUserId(): Int

    /**
     * 获取同步接口
     */
    fun syncData(callback: QbankCallback<Boolean>)

    /**
     * 刷新vip状态 (after points were redeemed; the answer tells whether the user is VIP now)
     */
    fun refreshVipState(callback: QbankCallback<Boolean>)

    /**
     * Whether the question bank home shows the robot consultant.
     */
    fun isShowRobot(): Boolean

    /**
     * Whether the history entry of the home opens the host's mini-program instead.
     */
    fun isAppletShow(): Boolean

    /**
     * The poster display area of the question bank home's banner.
     */
    fun getBannerType(): String

}
