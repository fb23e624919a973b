package com.evdanix.qbank.bean

/**
 * 作业试卷列表的一项(由 papers/homework/list 返回,原样交给调用方)
 */
class HomeWorkEntity
