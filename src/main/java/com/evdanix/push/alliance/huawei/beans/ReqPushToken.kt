/*
 * Request body that carries the device push token for HwPushApi.getAllTopic.
 */
package com.evdanix.push.alliance.huawei.beans

data class ReqPushToken(val token: String)
