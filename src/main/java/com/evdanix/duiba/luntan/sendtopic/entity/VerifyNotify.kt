package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * 通知验证页：code 为 1 时显示手机验证
 */
class VerifyNotify {
    var code: Int = 0
}
