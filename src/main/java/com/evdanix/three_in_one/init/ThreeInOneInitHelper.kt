/*
 * Holds one lazily created, synchronized instance that stores the host's callback. init must run
 * before any caller reads the callback.
 */
package com.evdanix.three_in_one.init

class ThreeInOneInitHelper {
    companion object{
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ThreeInOneInitHelper()
        }

        fun init(callBack:ThreeInOneCallBack){
            instance.callBack=callBack
        }
    }

    private var callBack:ThreeInOneCallBack?=null

    /**
     * Throws NullPointerException if init has not stored a callback yet.
     */
    fun getThreeInOneInitCallBack():ThreeInOneCallBack{
        return callBack!!
    }


}
