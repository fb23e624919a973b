/*
 * Holds a single tag string, which its type keeps non-null.
 */
package com.evdanix.push.alliance.oppo.beans

data class TagBean(val tag: String)
