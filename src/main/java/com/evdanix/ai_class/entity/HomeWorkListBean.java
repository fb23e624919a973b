package com.evdanix.ai_class.entity;

/**
 * 章节作业列表中的一项作业
 */
public class HomeWorkListBean {
}
