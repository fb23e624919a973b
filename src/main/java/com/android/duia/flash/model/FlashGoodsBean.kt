package com.android.duia.flash.model

/**
 * 秒杀商品：sellOutStatus 为 1 时已售罄
 */
data class FlashGoodsBean(
    val commodityId: Int = 0,
    val name: String? = null,
    val coverUrl: String? = null,
    val costPrice: Double = 0.0,
    val originalPrice: Double = 0.0,
    val sellOutStatus: Int = 0
)
