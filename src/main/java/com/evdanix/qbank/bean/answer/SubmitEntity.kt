/*
 * Request body for handing in a paper or a single question. It holds paper-level fields plus one
 * TitleEntity per question in titles.
 */
package com.evdanix.qbank.bean.answer

/**
 * 交卷(或单题提交)的请求体
 */
class SubmitEntity {
    var channel: String? = null
    var deviceId: String? = null
    var examType: Int = 0//提交方式
    var type: Int = 0//试卷来源
    var useTime: Int = 0
    var userPaperId: String? = null
    var lastDoTitleId: Long = 0
    var noRemove: Int = 0
    var extParams: HashMap<String, Any>? = null
    /**
     * Inside this class, TitleEntity resolves to the nested class below, not to the package's
     * question model.
     */
    var titles: MutableList<TitleEntity> = ArrayList()

    class TitleEntity {
        var titleId: Long = 0
        var answers: List<String>? = null
        var useTime: Int = 0
        var score: Double? = null//主观题自评分
        var isRight: Int? = null//主观题自判 1对 0错
    }
}
