/*
 * Holds no data; only the two constant names tell the events apart.
 */
package com.evdanix.push.alliance.event

/** 华为推送事件类型：透传、通知点击 */
enum class HuaweiPushType {
    OP_PASS_THROUGH, OP_NOTICE_CLICKED
}
