/*
 * Kinds of vivo push event, as plain constants with no data.
 */
package com.evdanix.push.alliance.event

/** VIVO 推送事件类型：透传、通知点击 */
enum class VivoPushType {
    VI_PASS_THROUGH, VI_NOTICE_CLICKED
}
