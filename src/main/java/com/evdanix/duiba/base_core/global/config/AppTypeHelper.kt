package com.evdanix.duiba.base_core.global.config

/**
 * desc : 当前app类型, set at start-up
 */
object AppTypeHelper {
    var APP_TYPE: Int = 0
}
