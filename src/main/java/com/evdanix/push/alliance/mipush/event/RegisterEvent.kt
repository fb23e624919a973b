/*
 * Event that carries the registration id reported at registration.
 */
package com.evdanix.push.alliance.mipush.event

data class RegisterEvent(val regId: String)
