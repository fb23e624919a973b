/*
 * Holds a tag's name and description, both required non-null strings.
 */
package com.evdanix.push.alliance.oppo.beans

data class TagBodyBean(
    /**标签名称*/
    val name: String,
    /**标签描述*/
    val desc: String
)
