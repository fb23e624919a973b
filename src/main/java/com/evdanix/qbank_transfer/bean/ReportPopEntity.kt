package com.evdanix.qbank_transfer.bean

/**
 * 作业的数据报告弹窗
 */
class ReportPopEntity {
    var correct: Double = 0.0//正确率
    var count: Int = 0//题目数
    var rightCount: Int = 0//答对数
    var pointInfos: List<PointInfos>? = null

    class PointInfos {
        var pointName: String? = null
        var difficulty: Int = 0//当前难度
        var nextDifficulty: Int = 0//目标难度
        var hasNumberMap: HasNumberMap? = null
    }

    class HasNumberMap {
        var totleCount: Int = 0
        var rightCount: Int = 0
    }
}
