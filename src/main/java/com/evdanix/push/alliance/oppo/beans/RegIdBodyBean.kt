/*
 * Wraps a single required registration_id string.
 */
package com.evdanix.push.alliance.oppo.beans

data class RegIdBodyBean(val registration_id: String)
