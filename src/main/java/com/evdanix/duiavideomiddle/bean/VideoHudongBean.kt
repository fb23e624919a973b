/*
 * Holds one hudong item with its chapter, course and section ids, time, user, type and id; every
 * field is nullable except hudongAlready, which defaults to false.
 */
package com.evdanix.duiavideomiddle.bean

 class VideoHudongBean(
        var chapterId: Int? = 0,
        var content: String? = "",
        var courseId: Int? = 0,
        var sectionId: Int? = 0,
        var time: Int? = 0,
        var userId: Int? = 0,
        var type:Int?=0,
        var id:Int?=0,
        var hudongAlready:Boolean=false
) {
        /**
         * Renders all nine properties in declaration order.
         */
        override fun toString(): String {
                return "VideoHudongBean(chapterId=$chapterId," +
                        " content=$content, " +
                        "courseId=$courseId, " +
                        "sectionId=$sectionId, " +
                        "time=$time, userId=$userId, " +
                        "type=$type, id=$id," +
                        " hudongAlready=$hudongAlready)"
        }


}
