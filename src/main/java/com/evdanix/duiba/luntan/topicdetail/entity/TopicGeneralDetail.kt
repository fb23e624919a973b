/*
 * Adds title, content, and the like, reply and view counts to TopicDetailObject.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * 普通话题详情
 */
open class TopicGeneralDetail : TopicDetailObject() {
    var title: String? = null
    var content: String? = null
    var upNum: Int = 0
    var replyNum: Int = 0
    var viewNum: Int = 0
}
