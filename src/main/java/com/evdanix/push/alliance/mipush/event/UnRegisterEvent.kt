/*
 * Event that carries the registration id reported at unregistration.
 */
package com.evdanix.push.alliance.mipush.event

data class UnRegisterEvent(val regId: String)
