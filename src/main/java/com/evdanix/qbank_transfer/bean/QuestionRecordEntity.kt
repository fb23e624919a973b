/*
 * A mutable record bean. Its fields start at 0 or an empty string, except paperTypeName and
 * doTime, which may stay null.
 */
package com.evdanix.qbank_transfer.bean

/**
 * 做题记录的一条,交给壳工程(三合一卡片)使用
 */
class QuestionRecordEntity {
    var id: Long = 0
    var type: Int = 0//试卷来源
    var paperName: String = ""
    var paperTypeName: String? = null
    var doStatus: Int = 0
    var doUserPaperId: String = ""
    var doTime: String? = null
}
