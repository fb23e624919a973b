/*
 * Holds a topic's title, image lists, counts and states, all as nullable Strings or String arrays.
 * Every field is a val initialised to null, so Kotlin code cannot set it; it stays null unless
 * filled reflectively, such as by a JSON library. Counts must be parsed before any arithmetic.
 */
package com.evdanix.duiba.luntan.topicdetail.view

class TopicJsAllContent {

    val setContentImgs: Array<String>? = null

    val setReplyImgs: Array<String>? = null

    /**
     * 标题
     */
    val title: String? = null

    /**
     * 回复数
     */
    val replyNum: String? = null

    /**
     * 收藏数
     */
    val collectNum: String? = null

    /**
     * 分享数
     */
    val shareNum: String? = null

    /**
     * 浏览数
     */
    val viewNum: String? = null

    /**
     * 点赞数
     */
    val upNum: String? = null

    val replyStatus: String? = null

    /**
     * 收藏状态
     */
    val isCollect: String? = null

    /**
     * 是否点赞
     */
    val isPraise: String? = null

    val isInform: String? = null

}
