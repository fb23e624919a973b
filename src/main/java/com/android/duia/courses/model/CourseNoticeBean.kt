package com.android.duia.courses.model

import com.evdanix.module_frame.ai_class.ClassListBean

/**
 * 一条课程通知：id 为 "班级或公开课 id&课程 tab[&Living]"，type 0 AI 班、1 公开课，time 为开课时间（直播中为 -1）
 */
data class CourseNoticeBean(
    val id: String,
    val type: Int,
    val publicClassBean: PublicClassBean?,
    val aiClassBean: ClassListBean?,
    val time: Long,
    val read: Boolean
)
