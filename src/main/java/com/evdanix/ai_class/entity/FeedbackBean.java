package com.evdanix.ai_class.entity;

/**
 * 反馈后台信息：未读、已读的回复数
 */
public class FeedbackBean {
}
