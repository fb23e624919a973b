package com.evdanix.clockin.online.param

/**
 * 在线参数配置
 */
object OnlineParamConst {


    /**
     * 可兑课程说明文字
     */
    const val CLOCK_CONVERT_COURSE_EXPLAIN = "clock_convert_course_explain"
    /**
     * 可兑VIP说明文字
     */
    const val CLOCK_CONVERT_VIP_EXPLAIN = "clock_convert_vip_explain"

}
