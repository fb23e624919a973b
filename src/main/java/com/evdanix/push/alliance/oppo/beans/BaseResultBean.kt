/*
 * Generic result wrapper: an integer code, optional message, optional payload.
 */
package com.evdanix.push.alliance.oppo.beans

data class BaseResultBean<T>(
    val code: Int,
    val message: String?,
    val data: T?
)
