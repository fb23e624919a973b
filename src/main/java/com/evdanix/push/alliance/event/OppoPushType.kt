/*
 * Kinds of OPPO push event, as plain constants with no data.
 */
package com.evdanix.push.alliance.event

/** OPPO 推送事件类型：透传、通知点击 */
enum class OppoPushType {
    OP_PASS_THROUGH, OP_NOTICE_CLICKED
}
