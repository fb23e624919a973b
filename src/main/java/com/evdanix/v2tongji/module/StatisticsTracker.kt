/*
 * Declares the shared page-statistics contract: per-page start and close of module statistics, and
 * sending open/click and viewing-time track JSON with an optional completion callback. It also
 * derives unique keys and labels for Activities and Fragments and exposes string maps of track
 * data. The two send methods default isSyncAfterFailure to false and onComplete to null, so
 * callers may pass only the JSON.
 */
package com.evdanix.v2tongji.module

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 *
 * 类 名：StatisticsTracker
 *
 * 描 述：v2公用统计辅助类
 *
 */
interface StatisticsTracker {

    /**
     * 开始统计模块【作为父级子页面使用】
     */
    fun checkStartModuleStatistics(viewingPageClassInstance: Any)
    /**
     * 关闭统计模块
     */
    fun checkCloseModuleStatistics(viewingPageClassInstance: Any)

    /**
     * 统计AI平台 打开或点击记录
     */
    fun statisticsNumberOfOpenOrClick(aiServerParmasTrackJson: String?,isSyncAfterFailure: Boolean = false,onComplete:(()->Unit)? = null)

    /**
     * 统计AI平台 观看时长
     */
    fun statisticsViewingHours(aiServerParmasTrackJson: String?,isSyncAfterFailure: Boolean = false,onComplete:(()->Unit)? = null)

    /**
     * 格式化类名
     */
    fun formatClassName(className:String?):String
    /**
     * 获取Activity或Fragment 唯一键
     */
    fun getActivityUniqueKey(who: Any, viewingClassName: String):String

    fun getDistinctActivityLabel(activity: Activity):String?

    fun getDistinctFragmentLabel(fragment: Fragment):String?

    /**
     * 删除所属页面：主模块__启动模块名 数据记录
     */
    fun deletePauseTopActivityName___ModuleName()

    /**
     * 只有主模块中的“启动页” 会与子模块中的“主页”在同一个进程共存，
     * 因为他们的启动模式都是singleTask;在后面还有可能会与分享页面再次重合
     * activity 中的Type字段是指Activity的任务栈的启动模式
     */
    fun isLauncherActivityAndWillProduceDirtyData(activity: Activity):Boolean

    /**
     * Both map getters may return null, so callers must handle that case.
     */
    fun getAllStatisticsViewingHoursTrackMap(): Map<String, String>?

    fun getAllStatisticsNumberOfOpenOrClickTrackMap(): Map<String, String>?
}
