package com.evdanix.duiavideomiddle.cling.callback

/** A command whose answer carries a value, handed to receive. */
interface ClingReceiveCallback : ClingCallback {
    fun receive(response: ClingResponse<*>?)
}
