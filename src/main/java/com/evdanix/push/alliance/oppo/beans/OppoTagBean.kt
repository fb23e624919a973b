/*
 * Pairs a registration id with its TagBean list; either may be null.
 */
package com.evdanix.push.alliance.oppo.beans

data class OppoTagBean(
    val registrationId: String?,
    val tags: List<TagBean>?
)
