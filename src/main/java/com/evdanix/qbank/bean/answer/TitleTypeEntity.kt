package com.evdanix.qbank.bean.answer

/**
 * 试卷中的一种题型及其题目
 */
class TitleTypeEntity {
    var typeName: String? = null
    var titles: MutableList<TitleEntity> = ArrayList()
}
