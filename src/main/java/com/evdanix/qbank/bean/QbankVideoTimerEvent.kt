package com.evdanix.qbank.bean

/**
 * 视频解析页看过的时长,回到答题页时计入用时(粘性事件)
 */
class QbankVideoTimerEvent(val senconds: Int)
