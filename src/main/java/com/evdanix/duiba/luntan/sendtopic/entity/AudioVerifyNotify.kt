package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * 手机验证的结果
 */
class AudioVerifyNotify(var isVerifySuccess: Boolean = false)
