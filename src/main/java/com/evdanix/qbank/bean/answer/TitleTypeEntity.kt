/*
 * Groups the questions of one type. titles starts empty rather than null.
 */
package com.evdanix.qbank.bean.answer

/**
 * 试卷中的一种题型及其题目
 */
class TitleTypeEntity {
    var typeName: String = ""
    var tiJudge: String = ""//题型判分说明
    var titles: MutableList<TitleEntity> = ArrayList()
}
