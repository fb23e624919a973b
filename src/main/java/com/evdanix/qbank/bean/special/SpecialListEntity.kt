/*
 * One class serves both levels. accuracy is nullable, so a missing pass line stays null rather
 * than 0.
 */
package com.evdanix.qbank.bean.special

/**
 * 专项练习:一级为专项(accuracy 为合格线),二级为试卷
 */
class SpecialListEntity {
    var id: Long = 0
    var name: String? = null
    var accuracy: Double? = null
    var lastAccuracy: Double = 0.0
    var proportion: Double = 0.0//考试占比
    var hotDegree: Int = 0//热度
    var doCount: Int = 0
    var lastDoStatus: Int = 0
    var lastDoUserPaperId: String? = null
}
