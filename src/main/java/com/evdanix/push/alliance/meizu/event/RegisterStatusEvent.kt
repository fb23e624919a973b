/*
 * Event wrapper that carries the Meizu SDK's registration result.
 */
package com.evdanix.push.alliance.meizu.event

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus

data class RegisterStatusEvent(val registerStatus: RegisterStatus)
