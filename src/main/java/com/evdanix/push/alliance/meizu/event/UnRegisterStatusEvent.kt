/*
 * Event wrapper that carries the Meizu SDK's unregistration result.
 */
package com.evdanix.push.alliance.meizu.event

import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus

data class UnRegisterStatusEvent(val unRegisterStatus: UnRegisterStatus)
