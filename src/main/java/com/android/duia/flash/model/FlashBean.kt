package com.android.duia.flash.model

/**
 * 一场限时秒杀：结束时间、今日下单人数与参与秒杀的商品
 */
data class FlashBean(
    val flashId: Int = 0,
    val orderNum: Int = 0,
    val endTime: Long = 0,
    val bookShopFlashs: List<FlashGoodsBean> = ArrayList()
)
