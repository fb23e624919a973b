/*
 * Five push vendors, each constant paired with its alias string.
 */
package com.evdanix.push.alliance

/**
 * 推送来源，[alias] 为设备品牌（小写）
 */
enum class Origin(val alias: String) {
    XIAOMI("xiaomi"),
    HUAWEI("huawei"),
    OPPO("oppo"),
    VIVO("vivo"),
    MEIZU("meizu")
}
