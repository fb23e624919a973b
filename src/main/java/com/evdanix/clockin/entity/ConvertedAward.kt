package com.evdanix.clockin.entity

/**
 * 兑换物品
 */
class ConvertedAward{
    var mobile = ""//电话
    var qq = ""//qq
    var username  = ""//姓名
    var province = ""//省
    var city = ""//市
    /**
     * Only nullable field; the others default to non-null empty strings.
     */
    var area: String? = ""//区
    var address = ""//详细地址
}
