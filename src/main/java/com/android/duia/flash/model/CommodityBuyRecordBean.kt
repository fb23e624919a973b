package com.android.duia.flash.model

/**
 * 一条最近购买记录：type 为 book、system 或 thematic
 */
data class CommodityBuyRecordBean(
    val comId: Long = 0,
    val commodityTitle: String? = null,
    val type: String? = null,
    val picUrl: String? = null,
    val buyTime: Long = 0,
    val username: String? = null
)
