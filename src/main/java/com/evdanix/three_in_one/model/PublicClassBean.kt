/*
 * Serializable bean for one public class session: teacher, timing, live and playback ids, room,
 * subscription and status flags. Companion constants name the three class states.
 */
package com.evdanix.three_in_one.model

import java.io.Serializable

class PublicClassBean : Serializable {

    /**
     * state  状态 0 未开始 1 正在上课  2 已结束
     */

    //老师名字
    var teacherName: String? = null
    //上课时间
    var startDate: Long = 0
    var startTime: String? = null
    var endTime: String? = null

    //直播id
    var liveId: String? = null
    var ccliveId: String? = null
    //ccPlaybackId 回放ID
    var ccPlaybackId: String? = null
    var authorityUserId: String? = null
    var hasQuizz: Any? = null
    var paperId: String? = null

    /**
     * id and startDate default to 0 rather than null, so an unset value cannot be told apart from
     * a real zero.
     */
    var id: Long = 0
    var title: String? = null
    var states: Int = 0
    var recordRoomId: String? = null
    var livePicUrl: String? = null
    var subscribeNum: Int = 0
    //运营公司
    var operatorCompany: Int = 0
    var state: Int = 0
    var isAppointment: Boolean = false
    //老师ID
    var teacherId: String? = null
    var isGroup: Boolean = false
    var redpackNotice: Int = 0
    //是否是在今天
    var istoday: Boolean = false
    /**
     * The private setter lets code outside the class read this value but never assign it.
     */
    var teacherOriImg: String? = null
        private set

    //课程状态
    companion object {
        const val CLASS_STATE_NOT_STARTED = 0
        const val CLASS_STATE_IN_CLASS = 1
        const val CLASS_STATE_FINISHED = 2
    }
}
