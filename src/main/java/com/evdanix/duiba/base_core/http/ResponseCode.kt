/*
 * Server state values; BaseModleNoinfo defaults state to STATE_SUCCESS.
 */
package com.evdanix.duiba.base_core.http

object ResponseCode {
    const val STATE_SUCCESS = 0
}
