/*
 * Event that carries the tag named in a topic subscription.
 */
package com.evdanix.push.alliance.mipush.event

data class SubscribeTopicEvent(val tag: String)
