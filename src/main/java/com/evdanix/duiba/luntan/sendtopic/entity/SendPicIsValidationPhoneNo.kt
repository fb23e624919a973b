package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * 发帖前是否需要验证手机号: validateMobile 由接口给出
 */
class SendPicIsValidationPhoneNo {
    var validateMobile: Int = 0
}
