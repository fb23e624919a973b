/*
 * Two kinds of event that MeiZuPushEvent carries as meiZuPushType.
 */
package com.evdanix.push.alliance.event

/** 魅族推送事件类型：通知点击、通知到达 */
enum class MeiZuPushType {
    MZ_NOTICE_CLICKED, MZ_NOTICE_ARRIVED
}
