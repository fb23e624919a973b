/*
 * Holds preference key strings and defaults; every property except XNMESSAGENUMDEFAULTDETAIL has a
 * private setter, so only this object could reassign it.
 */
package com.evdanix.duiba.duiabang_core.utils

object BangCoreSharePreferenceConstanse {
    //跟背题相关的额的key值

    var XNMESSAGENUMDETAIL = "xnmessagesdetial"
        private set
    var XNMESSAGENUM = "xnmessages"
        private set
    var CURRENTSKUID = "0"//当前skuId
        private set

    //总共有多少消息
    var XNMESSAGENUMDEFAULT = "00-00"
        private set
    //总共有多少消息
    var XNMESSAGENUMDEFAULTDETAIL = 1

}
