/*
 * Holds a reward the user has obtained and serves as an entry in a multi-type list, with its view
 * type taken from its expiry.
 */
package com.evdanix.clockin.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 已获得奖励
 */
class AcquiredAward : MultiItemEntity {
    companion object{
        const val GIFT_TYPE_COUPIN_BOOK = 0
        const val GIFT_TYPE_COUPIN = 1
        const val GIFT_TYPE_COURSE = 2
        const val GIFT_TYPE_GOODS = 3
        const val GIFT_TYPE_VIP = 4
        /** 兑换成功 */
        const val USE_STATE_ALREADY_USE = 1
    }
    var giftId = -1L //获得id
    var giftName:String? = null//标题
    var giftType=-1//奖品类型，取值见 GIFT_TYPE_*
    var giftImg:String? =null//图标
    var couponCode:String? =null//优惠码
    var status = -1//兑换状态 =1-兑换成功
    var addr:String? =null//地址
    var curTime = System.currentTimeMillis()//当前时间
    var expireTime = System.currentTimeMillis()//过期时间
    var createTime = System.currentTimeMillis()//获得时间
    var qq:String? = null//qq
    var giftDesc:String? = null//描述
    var mobile:String? = null//电话

    override fun getItemType(): Int {
        // Gives type 2 once expired and 1 otherwise; curTime 500, expireTime 500 gives 2. The
        // defaults are read from the clock curTime first, so an object left unset may read as
        // expired.
        return if (curTime >= expireTime) 2 else 1
    }
}
