package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * 发帖可选的分类(板块)
 */
class TopicCates {
    /**
     * 分类id, 发帖时作为 cid 传回
     */
    var id: Int = 0

    var cateName: String? = null

    /**
     * 0:可选的分类 1:不展示的分类
     */
    var type: Int = 0

    /**
     * 本地的选中状态,接口不返回
     */
    var isSelect: Boolean = false
}
