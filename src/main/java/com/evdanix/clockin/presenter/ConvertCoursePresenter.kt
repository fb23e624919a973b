/*
 * Contract for loading course-reward claim info and submitting a QQ number.
 */
package com.evdanix.clockin.presenter

interface ConvertCoursePresenter {

    /**
     * 加载用户应领取的课程
     */
    fun loadConsigneeInfo(giftId:Long)

    /**
     * 用户领取课程
     */
    fun convertCourse(giftId:Long,qqNumber:String)

}
