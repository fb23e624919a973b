package com.evdanix.duiba.base_core.http

/**
 * An answer that carries data in resInfo (null when the server sent none).
 */
open class BaseModle<T> : BaseModleNoinfo() {
    var resInfo: T? = null
}
