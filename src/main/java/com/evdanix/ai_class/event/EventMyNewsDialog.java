package com.evdanix.ai_class.event;

/**
 * 我的消息弹窗点了确定
 */
public class EventMyNewsDialog {
}
