/*
 * Holds one reply tied to the current user on a special post, pairing the reply's text and images
 * with the text and images of the post it answers, plus the replying user's details.
 */
package com.evdanix.duiba.luntan.topiclist.entity

/**
 * 类：专贴 与我相关的 实体类
 */

class TopicSpecialRelyMe {
    /**
     * id
     */
    var id: Int = 0

    /**
     * 专贴ID
     */
    var shareTopicId: Int = 0

    /**
     * 回复者的ID
     */
    var replyUserId: Int = 0

    /**
     * 回复上面的内容
     */
    var content: String? = null

    /**
     * 我回复原帖的内容
     */
    var forContent: String? = null

    /**
     * 回复时间
     */
    var replyTime: String? = null

    /**
     * 回复楼层
     */
    var floor: Int = 0

    /**
     * 回复者的用户实体类
     */
    var replyUser: ReplyUserBean? = null

    /**
     * 原帖的图片地址
     */
    private var forImgs: List<String>? = null

    /**
     * Exposed as List<*>, so callers read elements without a String type. The setter takes only a
     * non-null List<String>, so once the list is set it can't be cleared back to null through the
     * setter.
     */
    fun getForImgs(): List<*>? = forImgs

    fun setForImgs(forImgs: List<String>) {
        this.forImgs = forImgs
    }

    /**
     * 回复上面的图片地址
     */
    private var imgs: List<String>? = null

    fun getImgs(): List<*>? = imgs

    fun setImgs(imgs: List<String>) {
        this.imgs = imgs
    }

    class ReplyUserBean {
        var id: Int = 0
        /** 昵称 */
        var username: String? = null
        /** 头像地址 */
        var picUrl: String? = null
        /** 徽章 */
        var medal: String? = null
    }
}
