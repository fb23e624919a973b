package com.evdanix.duiavideomiddle.bean

/**
 * A course in the downloaded list: its finished lectures counted, their sizes summed.
 */
class DownCourse(
    var courseId: Long,
    var courseName: String?,
    var courseImage: String?,
    var videoNum: Int,
    var videosSize: Long
) {
    var isCheck: Boolean = false
}
