package com.evdanix.qbank.bean.answer

/**
 * 试卷:题型分组的题目、作答状态与计时
 */
class PaperEntity {
    var id: Long = 0
    var name: String? = null//试卷名称
    var status: Int = 0//作答状态 100 已交卷
    var modelType: Int = 0//2 练习模式
    var userPaperId: String = ""
    var lastDoTitleId: Long = 0//上次做到的题
    var totalCount: Int = 0//题目总数
    var titleTypes: MutableList<TitleTypeEntity> = ArrayList()
    var useTime: Int = 0//已用时间(秒)
    var totalTime: Int = 0//考试时长(分钟)
    var errorCount: Int = 0
    var totalScore: Double = 0.0//总分
    var typeScore: MutableList<Any>? = null//各部分 "题型,分值"
}
