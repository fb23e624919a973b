/*
 * Wraps a response code, message and payload; outside code sets the payload only through
 * setResInfo.
 */
package com.evdanix.duiavideomiddle.bean

class BaseAdModle<T> {

    var code: Int = 0
    var data: T? = null
        private set
    var message: String? = null

    fun setResInfo(resInfo: T?) {
        this.data = resInfo
    }

    /**
     * True only when code is 0.
     */
    val isOk: Boolean
        get() = code == 0

    companion object {

        //请求成功
        var STATE_SUCCESS = 0
        //请求失败
        var STATE_FAILURE = 1
        //请求异常
        var STATE_EXCEPTION = -1

    }
}
