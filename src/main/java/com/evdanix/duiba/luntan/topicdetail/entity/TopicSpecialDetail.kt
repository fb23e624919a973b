/*
 * Extends the general detail with a join flag and an activity status that defaults to -1.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * 特色专业话题（活动、电台、资讯）详情
 */
class TopicSpecialDetail : TopicGeneralDetail() {
    /**
     * 是否已参加活动
     */
    var isJoin: Int = 0
    var activityStatus: Int = -1
}
