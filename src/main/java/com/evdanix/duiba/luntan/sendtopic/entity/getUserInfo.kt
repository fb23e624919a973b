package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * 课堂用户信息；mobileConfirm 为 1 时手机号已验证
 */
class getUserInfo {
    var mobileConfirm: Int = 0
}
