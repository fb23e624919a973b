package com.evdanix.clockin.entity

/**
 * 打卡分享的背景图与每日一句
 */
class ClockShare {
    var cover: String? = null//背景图
    var enSentence: String? = null//英文句子
    var zhSentence: String? = null//中文句子
}
