/*
 * Serializable record of one mail item with payment and courier details, its status as both text
 * and a number, a split address, and a nested list of data items.
 */
package com.evdanix.ssx.lib_common.ssx.bean

import java.io.Serializable

class UserMailList : Serializable {

    var id = 0
    var payNum: String? = null
    var coverUrl: String? = null
    var expressChoose: String? = null
    var courierNum: String? = null
    var status: String? = null
    var statusValue = 0
    var transMark: String? = null
    var province: String? = null
    var city: String? = null
    var sourceFlag = 0
    var county: String? = null
    var detailAddress: String? = null
    var data: List<UserMailDataBean>? = null
}
