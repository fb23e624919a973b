/*
 * Holds one topic's name and add-date string, with a readable toString.
 */
package com.evdanix.push.alliance.huawei.beans

data class TopicBean(
    val name: String,
    val addDate: String
) {
    override fun toString(): String {
        return "TopicBean(name='$name', addDate='$addDate')"
    }
}
