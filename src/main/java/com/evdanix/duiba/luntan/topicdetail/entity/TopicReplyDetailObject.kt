/*
 * Holds a reply's id, the id of its topic, and its text.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * 一条回复的详情
 */
class TopicReplyDetailObject {
    var id: Long = 0
    var topicId: Long = 0
    var content: String? = null
}
