package com.evdanix.qbank.bean;

/**
 * Payload of an answer that carries no data (collect and remember updates).
 */
public class EmptyVo {
}
