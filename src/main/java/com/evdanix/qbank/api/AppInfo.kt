/*
 * Exposes app-level settings from the frame layer through one object, so qbank code reads
 * properties instead of calling FrameHelper and AppEnvironment directly. Every getter queries
 * again on each access, using the context from AppContextHolder, and caches nothing. Subject id
 * and subject name are keyed by the current SKU code, and the name is also keyed by the subject id
 * read at that moment. Null names become empty strings.
 */
package com.evdanix.qbank.api

import android.content.Context

import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.qbank.utils.AppContextHolder

/**
 * 用于隔离 AF api
 */
object AppInfo {
    /**
     * Compared against AppEnvironment.environmentCode() in netServer; a code that matches neither
     * constant maps to release.
     */
    private const val af_environment_test = 0x1F1F2
    private const val af_environment_rd = 0x2F1F2
    //获取环境
    val netServer : String
        get() = when(AppEnvironment.environmentCode()){
            af_environment_rd ->"rdtest"
            af_environment_test ->"test"
            else ->"release"
        }
    //获取科目Id
      var subjectId: Long
          get() = FrameHelper.subjectId(AppContextHolder.context(), FrameHelper.skuCode(AppContextHolder.context()))
          set(value) = FrameHelper.setSubjectId(AppContextHolder.context(), FrameHelper.skuCode(AppContextHolder.context()),value)

    //获取科目名称
      var subjectName: String
          get() = FrameHelper.subjectName(AppContextHolder.context(), FrameHelper.skuCode(AppContextHolder.context()),subjectId) ?: ""
          set(value) = FrameHelper.setSubjectName(AppContextHolder.context(), FrameHelper.skuCode(AppContextHolder.context()),subjectId,value)

    //获取skucode
    val skuCode: Int
        get() = FrameHelper.skuCode(AppContextHolder.context()).toInt()
    //获取skuName
    val skuName: String
        get() = FrameHelper.skuName(AppContextHolder.context()) ?: ""
    //获取application type
    val appType: Int
        get() = AppEnvironment.appType()
    //获取渠道号
    val channel: String
        get() = AppEnvironment.channel() ?: ""
    //获取设备号
    val deviceId: String
        get() = AppEnvironment.deviceId() ?: ""
    //获取skuZx状态
    val skuZxStatus : Boolean
        get() = FrameHelper.isSkuZx(AppContextHolder.context())
}
