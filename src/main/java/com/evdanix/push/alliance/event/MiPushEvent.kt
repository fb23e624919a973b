package com.evdanix.push.alliance.event

import com.evdanix.push.alliance.Origin
import com.evdanix.push.alliance.dispatcher.AbsPushEvent
import com.xiaomi.mipush.sdk.MiPushMessage

/**
 * 小米推送事件
 * [miPushType] 小米推送事件类型:必须属性
 * [miPushMessage] 透传参数:必须属性
 */

class MiPushEvent(
    origin: Origin,
    val miPushType: MiPushType,
    val miPushMessage: MiPushMessage
) : AbsPushEvent(origin)
