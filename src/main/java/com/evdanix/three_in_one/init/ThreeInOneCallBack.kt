package com.evdanix.three_in_one.init

/**
 * Supplied through ThreeInOneInitHelper.init. The getters that return String? may return null.
 */
interface ThreeInOneCallBack{
    fun getAvatarUrl():String?
    fun getBaseUrl():String?
    fun getClientType():Int
    fun getCourseId():Int
    fun getSubjectId():Int
    fun getUserName():String?
}
