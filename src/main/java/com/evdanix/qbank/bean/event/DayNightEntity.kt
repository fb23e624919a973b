package com.evdanix.qbank.bean.event

/**
 * 日间/夜间模式切换(粘性事件),skinType 为切换后的皮肤类型
 */
class DayNightEntity(val skinType: Int)
