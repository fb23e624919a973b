package com.evdanix.duiba.luntan.topiclist.entity

/**
 * 话题发布成功的通知
 */
class SendTopicNotify
