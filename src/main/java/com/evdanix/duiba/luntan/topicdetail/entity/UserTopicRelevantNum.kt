package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * As a data class, equality and copy() cover all seven counts.
 */
data class UserTopicRelevantNum(
        val mon: Int,// 本月发帖
        val topicNum: Int, // 总发帖数
        val replyNum: Int, // 总回帖数
        val shareTopicNum: Int, // 总分享帖数
        val shareReplyNum: Int, // 总分享回帖数
        val collectNum: Int, // 贴子收藏数量
        val collectShareNum: Int // 分享收藏数量
)
