package com.evdanix.duiavideomiddle.bean

/**
 * A chapter in the downloaded list of a course: its finished lectures, and whether it is ticked for deleting.
 */
class DownChapters {
    var chapterId: Long = 0
    var chapterName: String? = null
    var chapterOrder: Int = 0
    var coureseId: Long = 0
    var lectures: MutableList<Lecture> = arrayListOf()
    var isCheck: Boolean = false
}
