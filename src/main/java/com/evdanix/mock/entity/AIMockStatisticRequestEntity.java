package com.evdanix.mock.entity;

/**
 * 问答模考上报的内容（按字段上报）
 */
public class AIMockStatisticRequestEntity {
}
