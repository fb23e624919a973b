/*
 * A gift item with an id, a name, an image address, its point cost and whether the user has
 * already bought it.
 */
package com.evdanix.duiba.luntan.giftgiving.entity

/**
 * 礼物(勋章)商品
 */
class GoodsDetail {
    var id: Long = 0

    var goodsName: String? = null

    var imgUrl: String? = null

    /**
     * 礼物所需积分
     */
    var money: Int = 0

    /**
     * 1: 用户已兑换
     */
    var isBuy: Int = 0
}
