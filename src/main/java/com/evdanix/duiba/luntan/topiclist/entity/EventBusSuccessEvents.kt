package com.evdanix.duiba.luntan.topiclist.entity

/*
 * 帖子详情页的操作结果,经 EventBus 告知帖子列表更新对应的帖子
 */

/** 点赞成功: 新的点赞数 */
class EventBusZanSuccess(val newUpNum: Int, val topicId: Long)

/** 浏览成功: 新的浏览数 */
class EventBusViewSuccess(val newViewNum: Int, val topicId: Long)

/** 参加活动成功: 新的参与人数 */
class EventBusJoinHuoDongSuccess(val newHuoDongJoinNum: Int, val topicId: Long)

/** 取消收藏成功 */
class EventBusCancelCollectSuccess(val topicId: Long)

/** 回复成功 */
class EventBusReplySuccess(val topicId: Long)

/** 电台听课成功: 新的听课数 */
class EventBusDianTaiLessonedSuccess(val dianTaiVideoLessonNum: Int, val topicId: Long)
