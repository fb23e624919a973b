package com.evdanix.duiavideomiddle.cling.callback

/** Result of a command sent to the selected renderer. */
interface ClingCallback {
    fun success(response: ClingResponse<*>?)

    fun failure(response: ClingResponse<*>?)
}
