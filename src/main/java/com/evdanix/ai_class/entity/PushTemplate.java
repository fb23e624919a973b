package com.evdanix.ai_class.entity;

/**
 * 公众号模板消息（发给微信接口的内容）
 */
public class PushTemplate {
}
