package com.evdanix.push.alliance.event

import com.evdanix.push.alliance.Origin
import com.evdanix.push.alliance.dispatcher.AbsPushEvent
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage

/**
 * VIVO 推送事件
 * [viPushType] VIVO 推送事件类型：必传参数
 * [passThroughMsg] 透传消息：可选属性
 * [noticeMsg] 通知消息：可选属性
 */
class VivoPushEvent(
    origin: Origin,
    val viPushType: VivoPushType,
    val passThroughMsg: UnvarnishedMessage?,
    val noticeMsg: UPSNotificationMessage?
) : AbsPushEvent(origin)
