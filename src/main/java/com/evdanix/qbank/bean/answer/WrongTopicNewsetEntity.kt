/*
 * One page of questions. The secondary constructor sets both fields at once, and the empty
 * constructor keeps the defaults.
 */
package com.evdanix.qbank.bean.answer

/**
 * 错题/收藏列表的一页:题目总数与本页题目
 */
class WrongTopicNewsetEntity() {
    var titleCount: Int = 0
    var titles: MutableList<TitleEntity> = ArrayList()

    constructor(titleCount: Int, titles: MutableList<TitleEntity>) : this() {
        this.titleCount = titleCount
        this.titles = titles
    }
}
