/*
 * Logging contract that takes a message, optionally with an accompanying exception.
 */
package com.evdanix.privacyguide.initcaller

/**
 * @description 日志打印辅助类
 *
 */
interface Logger {

    fun log(message: String)

    fun log(message: String, e: Exception)
}
