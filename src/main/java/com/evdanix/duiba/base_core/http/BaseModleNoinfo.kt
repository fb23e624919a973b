package com.evdanix.duiba.base_core.http

/**
 * The frame of every answer of the "bang" servers: state (ResponseCode.STATE_SUCCESS on success) and its message.
 */
open class BaseModleNoinfo {
    var state: Int = ResponseCode.STATE_SUCCESS
    var stateInfo: String? = null
}
