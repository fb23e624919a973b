/*
 * Serializable card content; viewNum is nullable, so a missing count differs from zero.
 */
package com.evdanix.three_in_one.model

import java.io.Serializable

/**
 * 三合一右上角卡片的内容：type 1 帖子，2 讨论（抖音卡），3 问答（total 为问答数）
 */
class ThreeInOneTopicBean : Serializable {
    var id: Long = 0
    var type: Int = 0
    var title: String? = null
    var viewNum: Int? = null
    var total: Int = 0
}
