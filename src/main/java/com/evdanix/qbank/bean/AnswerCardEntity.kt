/*
 * Pairs one question type's name with the questions listed under it.
 */
package com.evdanix.qbank.bean

import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * 答题卡的一行:一种题型与其题目
 */
class AnswerCardEntity {
    var typeName: String? = null
    var sheets: List<TitleEntity> = ArrayList()
}
