/*
 * Lists question types. Each has a nullable code in bigTitleType and a non-null display name.
 */
package com.evdanix.qbank.bean.training

/**
 * 专题训练可选的题型,doCount 为已组卷次数
 */
class QbankTopicTrainingEntity {
    var doCount: Int = 0
    var titleTypes: ArrayList<TitleType> = ArrayList()

    class TitleType {
        var bigTitleType: String? = null//题型编码
        var typeName: String = ""//题型名称
    }
}
