package com.android.duia.courses.model

/**
 * 课程模块发给 App 的本地广播所带的事件类型
 */
class BroadCastEvent {

    /** "COURSE_ACTION" 的 COURSE_EVENT_TYPE：1 进直播间或回放，3 商品详情 */
    enum class CourseEventType(val type: Int) {
        LIVING(1), PAY_DETAIL(3)
    }

    /** "COURSE_CONSULT_ACTION" 的咨询来源：半屏推荐里的免费领取或查看详情 */
    enum class CourseConsultEvent(val type: Int) {
        HALF_FREE(1), HALF_PAY(2)
    }

    companion object {
        /** 已读课程通知在偏好里的键，按用户和 sku 分开 */
        @JvmStatic
        fun getCourseNoticeKey(userId: Int, skuId: Int): String = "COURSE_NOTICE_${userId}_$skuId"
    }
}
