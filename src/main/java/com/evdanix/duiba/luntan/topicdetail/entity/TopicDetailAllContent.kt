/*
 * Holds a topic's detail values, mostly as strings that default to empty, with activityStatus
 * starting at -1 and replyStatus at REPLY_STATE_NOT_BAN. toString prints the string fields.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

class TopicDetailAllContent {

    var topicCreator = ""

    var isJoin: String = ""

    /**
     * up 点赞
     */
    var upNum = ""

    var isPraise = ""
    var isCollect = ""

    var title = ""
    var replyNum = ""
    var activityStatus = -1

    /**
     * i ReadingNum
     */
    var viewNum = ""
    var replyStatus = REPLY_STATE_NOT_BAN
    var topicContent = ""

    companion object {
        /**
         * The string code "1" marks replies as not banned.
         */
        const val REPLY_STATE_NOT_BAN = "1"
    }

    override fun toString(): String {
        return "TopicDetailAllContent(topicCreator='$topicCreator', isJoin='$isJoin', upNum='$upNum', isPraise='$isPraise', isCollect='$isCollect', title='$title', replyNum='$replyNum', viewNum='$viewNum', replyStatus='$replyStatus', topicContent='$topicContent')"
    }
}
