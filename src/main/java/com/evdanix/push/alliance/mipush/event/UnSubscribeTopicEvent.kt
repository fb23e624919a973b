/*
 * Event that carries the tag named in a topic unsubscription.
 */
package com.evdanix.push.alliance.mipush.event

data class UnSubscribeTopicEvent(val tag: String)
