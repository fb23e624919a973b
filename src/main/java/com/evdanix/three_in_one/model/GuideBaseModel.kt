/*
 * Generic response wrapper holding a numeric status code, a message and a typed payload. These are
 * exposed through state, stateInfo and resInfo, and msg gives a Chinese label for the code.
 */
package com.evdanix.three_in_one.model

class GuideBaseModel<T>{
    // raw fields, exposed through state, stateInfo and resInfo
    private var code: Int=0
    private var data: T?=null
    private var message: String?=null

    fun getCode(): String = code.toString()

    val msg: String
        get(){
            // Compares the code against this instance's STATE_ values. For example, code -200
            // yields 参数缺失 and code 5 yields 未知错误.
            return when(code){
                STATE_SUCCESS->"成功"
                STATE_FAILURE->"失败"
                STATE_EXCEPTION->"异常"
                STATE_PARAMS_LOST->"参数缺失"
                else->"未知错误"
            }
        }

    var STATE_SUCCESS: Int=0
    var STATE_FAILURE: Int=-1
    var STATE_EXCEPTION: Int=-100
    var STATE_PARAMS_LOST: Int=-200

    var stateInfo: String?
        get() = message
        set(value) { message = value }
    var state: Int
        get() = code
        set(value) { code = value }
    var resInfo:T?
        get() = data
        set(value) { data = value }
}
