/*
 * Holds one danmu entry with its section, time and user ids.
 */
package com.evdanix.duiavideomiddle.bean

class VideoDanmuBean(
        var content: String? = "",
        var sectionId: Int? = 0,
        var time: Int? = 0,
        var userId: Int? = 0,
        var postEndTime: Int? = 0) {
    //1 直播 2录播
    var type: Int? = 0
        set(value) {
            // The setter maps 0 and 1 to 1 and anything else, null included, to 2; the initial 0
            // skips the setter.
            field = if (value == 1||value==0) 1 else 2
        }

    override fun toString(): String {
        return "VideoDanmuBean(content=$content," +
                " sectionId=$sectionId, " +
                "time=$time, " +
                "type=$type, userId=$userId)"
    }
}
