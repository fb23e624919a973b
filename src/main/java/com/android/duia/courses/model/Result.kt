/*
 * PayViewModel reports SUCCESS or FAILURE; ONGOING backs PayResult.ONGOING.
 */
package com.android.duia.courses.model

/**
 * 直接领取（支付）的进度
 */
enum class Result {
    ONGOING, SUCCESS, FAILURE
}
