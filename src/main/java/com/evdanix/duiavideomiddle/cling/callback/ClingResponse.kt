package com.evdanix.duiavideomiddle.cling.callback

/**
 * What a renderer answered to a command: the value it returned (volume, position) or, on a
 * failure, null with the reason.
 */
open class ClingResponse<T>(val responseObject: T?, val defaultMsg: String? = null)
