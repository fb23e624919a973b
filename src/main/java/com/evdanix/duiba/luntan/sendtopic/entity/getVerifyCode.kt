/*
 * Holds the code string from the send-verification-code response.
 */
package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * 发送验证码的结果
 */
class getVerifyCode {
    var code: String? = null
}
