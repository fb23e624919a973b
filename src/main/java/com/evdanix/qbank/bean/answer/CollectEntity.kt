/*
 * Request body to collect or uncollect a question. The nested TitleEntity shadows the package's
 * TitleEntity and matches SubmitEntity.TitleEntity field for field.
 */
package com.evdanix.qbank.bean.answer

/**
 * 收藏/取消收藏题目的请求体,type 为当前收藏状态
 */
class CollectEntity {
    var info: HashMap<String, Any>? = null
    var source: Int = 0
    var type: Int = 0
    var title: TitleEntity? = null

    class TitleEntity {
        var titleId: Long = 0
        var answers: List<String>? = null
        var useTime: Int = 0
        var score: Double? = null
        var isRight: Int? = null
    }
}
