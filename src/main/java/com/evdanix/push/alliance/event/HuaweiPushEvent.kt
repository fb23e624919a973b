package com.evdanix.push.alliance.event

import com.evdanix.push.alliance.Origin
import com.evdanix.push.alliance.dispatcher.AbsPushEvent
import com.huawei.hms.push.RemoteMessage

/**
 * 华为推送事件
 * [huaweiPushType] 华为推送事件类型:必须属性
 * [message] 透传消息:可选属性
 * [extras] 扩展信息:可选属性,类似于【保留参数】的作用......
 */

class HuaweiPushEvent(
    origin: Origin,
    val huaweiPushType: HuaweiPushType,
    val message: RemoteMessage?,
    val extras: Map<String, String>?,
) : AbsPushEvent(origin)
