package com.evdanix.push.alliance.event

import com.evdanix.push.alliance.Origin
import com.evdanix.push.alliance.dispatcher.AbsPushEvent
import com.meizu.cloud.pushsdk.handler.MzPushMessage

/**
 * 魅族推送事件
 * [meiZuPushType] 魅族推送事件类型:必须属性
 * [mzPushMessage] 通知消息:必须属性
 */
class MeiZuPushEvent(
    origin: Origin,
    val meiZuPushType: MeiZuPushType,
    val mzPushMessage: MzPushMessage
) : AbsPushEvent(origin)
