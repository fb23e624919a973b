/*
 * Callback for coupon results; the error callback defaults to doing nothing.
 */
package com.evdanix.module_frame.integral

interface IntegralCouponInfoListener {
    fun getCouponInfo(coupon: Int, ifShowRed: Boolean)

    fun signErroOrException(error: IntegralSignStateListener.StateInfo, s: String) {

    }
}
