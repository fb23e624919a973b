package com.evdanix.ai_class.entity;

/**
 * 付费参数配置
 */
public class ProUpParamBean {
}
