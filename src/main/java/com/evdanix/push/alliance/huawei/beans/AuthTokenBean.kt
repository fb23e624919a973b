/*
 * Holds the access token, its lifetime and its type from the auth response.
 */
package com.evdanix.push.alliance.huawei.beans

data class AuthTokenBean(
    val access_token: String?,
    val expires_in: Long,
    val token_type: String?
)
