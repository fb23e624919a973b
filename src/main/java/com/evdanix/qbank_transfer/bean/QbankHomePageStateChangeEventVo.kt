package com.evdanix.qbank_transfer.bean

/**
 * 题库首页要刷新的事件,type 1 为科目或用户变化后整体刷新
 */
class QbankHomePageStateChangeEventVo(val type: Int)
