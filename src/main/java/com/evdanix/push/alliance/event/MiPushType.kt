/*
 * Kinds of Xiaomi push event, as plain constants with no data.
 */
package com.evdanix.push.alliance.event

/** 小米推送事件类型：透传、通知点击、通知到达 */
enum class MiPushType {
    MI_PASS_THROUGH, MI_NOTICE_CLICKED, MI_NOTICE_ARRIVED
}
