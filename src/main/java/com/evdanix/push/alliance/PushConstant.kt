/*
 * Debug logging follows the build's DEBUG flag, which is read on each access.
 */
package com.evdanix.push.alliance

object PushConstant {
    /** 是否输出调试日志 */
    val isDebug: Boolean
        get() = BuildConfig.DEBUG
}
