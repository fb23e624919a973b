package com.evdanix.duiba.base_core.eventbus

/**
 * 功能：线上能力监控事件推送
 */
class XianNengEvent(
        val pos: String,//模块位置
        val sence: String,// 事件
        var entNumber: Int, // 企业id
        var position:String, // 模块位置
)
