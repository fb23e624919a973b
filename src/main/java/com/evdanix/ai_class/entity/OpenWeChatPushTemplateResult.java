package com.evdanix.ai_class.entity;

/**
 * 公众号模板消息的发送结果
 */
public class OpenWeChatPushTemplateResult {
}
