/*
 * Holds an auth token and its creation time, either possibly null.
 */
package com.evdanix.push.alliance.oppo.beans

data class AuthTokenBean(
    val auth_token: String?,
    val create_time: Long?
)
