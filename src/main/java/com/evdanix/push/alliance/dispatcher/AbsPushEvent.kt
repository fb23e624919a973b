package com.evdanix.push.alliance.dispatcher

import com.evdanix.push.alliance.Origin
import java.io.Serializable

/**
 * 推送事件，[origin] 为推送来源；以 Serializable 放入广播
 */
abstract class AbsPushEvent(val origin: Origin) : Serializable
