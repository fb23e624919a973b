package com.evdanix.qbank.bean

/**
 * 答题页要跳到的题目(粘性事件,材料题页收到后翻到该小题)
 */
class CurrentTitleIdVo(val titleId: Long)
