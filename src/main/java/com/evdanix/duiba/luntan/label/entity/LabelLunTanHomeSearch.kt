/*
 * One filter entry for the forum list, holding its display text, value, type code, ids and icon,
 * with the type codes kept as constants.
 */
package com.evdanix.duiba.luntan.label.entity

/**
 * 标签或筛选关键字model
 */
class LabelLunTanHomeSearch {


    var showLabel: String? = null
    var value: String? = null
    /**
     * Holds one of the TYPE_ codes below and defaults to 0, which is TYPE_CATEGORY.
     */
    var type: Long = 0
    var id: Long? = 0L
    var groupId: Long? = 0L
    var icon: String? = null

    companion object {

        val TYPE_CATEGORY: Long = 0
        val TYPE_KEY_WORD: Long = 1
        val TYPE_LABEL: Long = 2
        val TYPE_EXAMPLE: Long = 3
        val TYPE_SPECIAL: Long = 4
        val TYPE_KEY_WORD_NEW_BANG: Long = 6
        /**
         * 已固定帖子的筛选类型
         */
        val TYPE_FIXED: Long = 4

        /**
         * 未固定帖子的筛选类型
         */
        val TYPE_NO_FIX: Long = 5
    }
}
