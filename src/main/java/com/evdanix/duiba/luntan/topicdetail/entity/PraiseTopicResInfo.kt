/*
 * Carries the like count for the topic that the praise response returns.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * 点赞接口的返回: 点赞后帖子的点赞数
 */
class PraiseTopicResInfo {
    var upNum: Int = 0
}
