/*
 * Names one tool that a question offers, by its numeric code.
 */
package com.evdanix.qbank.bean

/**
 * 题目可用的工具,toolsCoder 1 为计算器
 */
class QbankToolsEntity {
    var toolsCoder: Int = 0
}
