/*
 * Couples a claim Result with an optional message; ONGOING is one shared instance with no message.
 */
package com.android.duia.courses.model

/**
 * 一次直接领取的结果与提示
 */
data class PayResult(val result: Result, val message: String? = null) {
    companion object {
        @JvmField
        val ONGOING = PayResult(Result.ONGOING)
    }
}
