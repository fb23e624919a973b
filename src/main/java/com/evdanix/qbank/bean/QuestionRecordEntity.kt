package com.evdanix.qbank.bean

/**
 * 做题记录的一条
 */
class QuestionRecordEntity {
    var id: Long = 0//试卷id
    var type: Int = 0//试卷来源类型
    var modelType: Int = 0
    var paperName: String? = null//名称
    var paperTypeName: String? = null//类型名称
    var doStatus: Int = 0//0、2 未完成 100 已完成
    var doUserPaperId: String = ""
    var doTime: String? = null//做题时间
    var totalNums: Int = 0//总题数
    var errorNums: Int = 0//错题数
}
