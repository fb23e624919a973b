/*
 * Holds a group name, its tags as one string, and a description.
 */
package com.evdanix.push.alliance.oppo.beans

data class TagGroupBodyBean(
    val group: String,
    val tags: String,
    val desc: String
)
