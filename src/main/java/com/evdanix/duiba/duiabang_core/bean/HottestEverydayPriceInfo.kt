/*
 * Data class whose generated equals, hashCode and copy cover all ten fields; only data may be
 * null.
 */
package com.evdanix.duiba.duiabang_core.bean

data class HottestEverydayPriceInfo(
        var id: Int,
        var groupId: Int,
        var title: String,
        var paperId: Int,
        var mon: Int,
        var beginDate: Long,
        var beginTime: Long,
        var reportTime: Long,
        var topicId: Int,
        var data: EverydayPriceTikuInfo?)
