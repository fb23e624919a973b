/*
 * Groups a role with one right string and a list of left strings.
 */
package com.evdanix.guide.bean

data class ChatLeftAndRight(
        var role:String,
        var right:String,
        var left:MutableList<String>,
)
