/*
 * EventBus message that HuaweiPushMessageService posts when it receives a new token.
 */
package com.evdanix.push.alliance.huawei.event

data class PushTokenEvent(val pushToken: String)
