package com.evdanix.push.alliance.event

import com.evdanix.push.alliance.Origin
import com.evdanix.push.alliance.dispatcher.AbsPushEvent
import com.heytap.msp.push.mode.DataMessage

/**
 * OPPO 推送事件
 * [oppoPushType] OPPO 推送事件类型，必传参数:
 * [dataMessage] 消息通道透传
 * [extras] 扩展信息:类似于【保留参数】的作用......
 */

class OppoPushEvent(
    origin: Origin,
    val oppoPushType: OppoPushType,
    val dataMessage: DataMessage?,
    val extras: Map<String, String>? = null,
) : AbsPushEvent(origin)
