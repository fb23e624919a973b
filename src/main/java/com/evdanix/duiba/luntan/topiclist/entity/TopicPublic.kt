/*
 * Holds the fields that list topics share, together with nested types for the poster, the vote,
 * the vote options and the vote callback. Beyond the plain fields, it derives a praised flag from
 * praise and a cover URL from the first image. It also derives a relative time label by comparing
 * createTime with serverTime and formatting dates through format3.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import com.evdanix.duiba.luntan.format3

/**
 * 类描述：论坛列表页 普通帖与专贴共有的字段
 */
open class TopicPublic {

    companion object {
        const val NO_PRAISE = 0
        const val ALREADY_PRAISE = 1
    }

    /**
     * 帖子id
     */
    var id: Long = 0

    /**
     * 帖子列表中的数据类型,1:帖子 (分页以最后一个帖子的id为起点)
     */
    var dtType: Int = 0

    var title: String? = null

    var content: String? = null

    /**
     * 帖子的图片地址
     */
    var imgs: List<String>? = null

    /**
     * 发帖人
     */
    var user: UserBean? = null

    var replyNum: Int = 0

    var viewNum: Int = 0

    var upNum: Int = 0

    /**
     * 是否点过赞 0:没有 1:点过
     */
    var praise: Int = NO_PRAISE

    /**
     * True only when praise is exactly 1; 0 and every other value count as not praised.
     */
    val isPraise: Boolean
        get() = praise == ALREADY_PRAISE

    /**
     * 帖子分类名称
     */
    var typeName: String? = null

    /**
     * 发帖时间
     */
    var createTime: Long = 0

    /**
     * 请求时服务器的时间
     */
    var serverTime: Long = 0

    /**
     * 活动的开始与结束时间
     */
    var beginDate: Long? = null

    var endDate: Long? = null

    /**
     * 活动状态：0：未开始 1：活动中 2：已结束 3：已参与
     */
    var activityStatus: Int = 0

    /**
     * 帖子分享类型,7:投票帖
     */
    var shareType: Int = 0

    var voteDescription: String? = null

    var topicVote: TopicVote? = null

    /**
     * 1: 帖子开启了投票
     */
    var voteOpen: Int = 0

    /**
     * 当前用户是否已投票 1:已投
     */
    var alreadyVoted: Int = 0

    /**
     * 1: 插入到列表里的帖子; redId 是它的插入记录 id
     */
    var isCut: Int = 0
    var redId: Long = 0

    /**
     * 我的收藏列表里这条收藏的 id
     */
    var collectId: Long = 0

    /**
     * 帖子封面:第一张图片
     */
    open fun getTopicCoverUrl(): String? {
        // Null when imgs is null or empty.
        return imgs?.firstOrNull()
    }

    fun getDuiaTopicTime(): String? {
        return getDuiaTopicTime(serverTime, createTime)
    }

    /**
     * 按服务器时间显示帖子时间: 刚刚, N分钟前, N小时前, 今年内 MM-dd, 更早 yyyy-MM-dd
     */
    fun getDuiaTopicTime(serverTime: Long, time: Long): String? {
        // A time of 0 or below is treated as unknown and yields null.
        if (time <= 0) {
            return null
        }
        // Uses the server's time when it was given, so the label does not depend on the device
        // clock. Otherwise it falls back to the device time.
        val now = if (serverTime > 0) serverTime else System.currentTimeMillis()
        val diff = now - time
        // For example, a diff of 90,000 ms gives 1分钟前, and 7,200,000 ms gives 2小时前. A negative
        // diff, meaning a time after now, also gives 刚刚. A day or more uses MM-dd only when now
        // and time fall in the same year, and yyyy-MM-dd otherwise.
        return when {
            diff < 60 * 1000L -> "刚刚"
            diff < 60 * 60 * 1000L -> "${diff / (60 * 1000L)}分钟前"
            diff < 24 * 60 * 60 * 1000L -> "${diff / (60 * 60 * 1000L)}小时前"
            format3(now, "yyyy") == format3(time, "yyyy") -> format3(time, "MM-dd")
            else -> format3(time, "yyyy-MM-dd")
        }
    }

    class UserBean {
        var id: Long = 0
        var username: String? = null
        var picUrl: String? = null
        var medal: String? = null
        var levelIcon: String? = null
    }

    class TopicVote {
        var voteOptions: List<VoteOption>? = null
        var userAlreadyVoted: Int = 0
        var alreadyVoted: Int = 0
    }

    class VoteOption {
        var option: String = ""
        var value: String? = null
        var percentage: Int = 0
        var selected: Int = 0
    }

    class VoteResult {
        var voteOptions: List<VoteOption> = emptyList()
    }

    /**
     * 投票页面通过 RxBus 回传的 json
     */
    class VoteCallBack {
        var topicId: Long = 0
        var rel: TopicVote = TopicVote()
    }
}
