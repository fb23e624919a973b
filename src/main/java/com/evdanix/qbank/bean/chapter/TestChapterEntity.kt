/*
 * A chapter with its papers. Each PaperVoBean repeats the chapter's difficulty and count fields,
 * and adds its last attempt's status, user-paper id and accuracy.
 */
package com.evdanix.qbank.bean.chapter

/**
 * 章节练习的一章,paperList 为其下的试卷
 */
class TestChapterEntity {
    var id: Long = 0
    var name: String? = null
    var difficulty: Double = 0.0//难度
    var doCountString: String? = null//做题人数
    var paperList: ArrayList<PaperVoBean> = ArrayList()

    class PaperVoBean {
        var id: Long = 0
        var name: String? = null
        var difficulty: Double = 0.0
        var doCountString: String? = null
        var lastDoStatus: Int = 0//上次作答状态 0、2 未完成 100 已完成
        var lastDoUserPaperId: String? = null
        var lastAccuracy: Double = 0.0//上次正确率
    }
}
