/*
 * Holds one insurance policy record for a period: its id, type, sign date as a Long, and several
 * status codes kept as plain Ints with no checks here.
 */
package com.evdanix.ai_class.ui_new.course_home.bean

data class InsuranceBean(
    /**
     * 保单编号
     */
    var insureId: Int,
    /**
     * 保单状态
     */
    var insureStatus: Int,
    /**
     * 保单类型
     */
    var insureType: Int,
    /**
     * 期次ID
     */
    var periodId: Int,
    /**
     * 签约状态
     */
    var signStatus: Int,
    /**
     * 签约时间
     */
    var signDate: Long,
    /**
     * 数据处理状态
     */
    var dataProcessStatus: Int,
    /**
     * 展示状态
     */
    var showStatus: Int,
    /**
     * 索赔状态
     */
    var claimStatus: Int
)
