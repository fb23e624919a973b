/*
 * Report of one handed-in paper. It holds headline numbers, earlier accuracies in correctArr, a
 * tree of point results in pointInfos, one suggested point and the answer sheet. The lists default
 * to empty, except pointInfosForAi and answerSheetList, which may be null.
 */
package com.evdanix.qbank.bean.report

import com.evdanix.qbank.bean.AnswerCardEntity

/**
 * 练习/考试报告
 */
class ReportEntity {
    var id: String = ""//试卷id
    var name: String = ""
    var userPaperId: String = ""
    var recordTime: Long = 0//交卷时间
    var correct: Double = 0.0//正确率或得分
    var score: Double = 0.0//满分
    var maxCorrect: Double = 0.0//最高
    var avgCorrect: Double = 0.0//平均
    var overcome: Double = 0.0//击败考生
    var difficulty: Float = 0f
    var count: Int = 0//题目数
    var rightCount: Int = 0//答对数
    var errorCount: Int = 0//答错数
    var ranking: Int = 0//排名
    var totleNum: Int = 0//参加人数
    var pointCount: Int = 0
    var pointLevel: Int = 0
    var totleTime: Long = 0//用时
    var correctArr: List<Correc> = ArrayList()//历次正确率
    var pointInfos: List<PointInfos> = ArrayList()//考点掌握
    var pointInfosForAi: List<PointInfoForAi>? = null
    /**
     * Defaults to an empty PointInfo, so its fields can be read without a null check when it is
     * omitted.
     */
    var pointInfo: PointInfo = PointInfo()//推荐练习的考点
    var answerSheetList: List<AnswerCardEntity>? = null//答题卡

    /**
     * Wraps a single float, so correctArr is a list of objects that each hold one correct value.
     */
    class Correc {
        var correct: Float = 0f
    }

    class PointInfo {
        var id: Long = 0
        var name: String? = null
        var accuracy: Double = 0.0
        var lastDoStatus: Int = 0
        var lastDoUserPaperId: String? = null
    }

    class PointInfos {
        var pointName: String = ""
        /**
         * PointInfos nests itself through children, forming a tree of any depth.
         */
        var children: List<PointInfos> = ArrayList()
        /**
         * Nullable, unlike the other fields of PointInfos.
         */
        var hasNumberMap: HasNumberMap? = null
        var fluctuate: Int = 0//1 上升
        var beforeAccuracRate: Float = 0f
        var afterAccuracRate: Float = 0f
        var accuracRate: Double = 0.0
    }

    class HasNumberMap {
        var totleCount: Int = 0
        var rightCount: Int = 0
    }

    class PointInfoForAi {
        var pointName: String = ""
        var difficulty: Int = 0
        var nextDifficulty: Int = 0
        var isAllMaster: Boolean = false
        var smilingFace: Int = 0//-1 未掌握
        var portion: Int = 0
        var stage: Int = 0
    }
}
