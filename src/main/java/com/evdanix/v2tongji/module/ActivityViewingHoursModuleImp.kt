/*
 * Uploads two kinds of statistics JSON, page viewing time and open or click counts, through
 * Retrofit. Any upload that fails or gets a non-2xx reply is kept in a separate preferences file
 * for its kind, keyed by the current millisecond, so it can be sent again. A resend passes
 * isSyncAfterFailure as true, which stops a failed retry from being stored a second time, and
 * onComplete runs only after a successful reply. Page labels are built from the formatted class
 * name and from the intent, URI or argument parameters that ActivityViewingHoursApi's distinct map
 * lists for that class. The class also starts and ends module statistics for pages in the
 * module-page map, and records the paused top page and its module names in the shared statistics
 * file.
 */
package com.evdanix.v2tongji.module

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.v2tongji.ActivityViewingHoursApi
import com.evdanix.v2tongji.SharePrefrenceHelper
import com.evdanix.xntongji.XnTongjiUtils
import com.tencent.mars.xlog.Log

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * All preference access in this class goes through ApplicationHelper.mAppContext, so that context
 * must be set before any storing or reading method is called.
 */
internal class ActivityViewingHoursModuleImp : StatisticsTracker {

    /**
     * The key is the current time in milliseconds, so two saves within the same millisecond share
     * a key and the later JSON replaces the earlier one. A null JSON acts as a remove for that
     * key, and apply() writes to disk in the background.
     */
    fun saveStatisticsViewingHoursTrackJson(aiServerParmasTrackJson: String?) {
        val aiServerParmasTrackJsonSharePreKey = System.currentTimeMillis().toString()
        Log.d(
            "ActivityViewingHours",
            "saveStatisticsViewingHoursTrackJson() aiServerParmasTrackJsonSharePreKey = $aiServerParmasTrackJsonSharePreKey , aiServerParmasTrackJson = $aiServerParmasTrackJson"
        )
        ApplicationHelper.mAppContext.getSharedPreferences(
            STATISTICS_VIEWING_HOURS_UPLOAD_FAIL_SHARE_PRE_FILE_NAME,
            Context.MODE_PRIVATE
        ).edit().putString(aiServerParmasTrackJsonSharePreKey, aiServerParmasTrackJson).apply()
    }


    /**
     * The key must be one of the millisecond strings found in the map from
     * getAllStatisticsViewingHoursTrackMap.
     */
    fun removeStatisticsViewingHoursTrackJson(aiServerParmasTrackJsonSharePreKey: String?) {
        Log.d(
            "ActivityViewingHours",
            "removeStatisticsViewingHoursTrackJson aiServerParmasTrackJsonSharePreKey = $aiServerParmasTrackJsonSharePreKey"
        )
        ApplicationHelper.mAppContext.getSharedPreferences(
            STATISTICS_VIEWING_HOURS_UPLOAD_FAIL_SHARE_PRE_FILE_NAME,
            Context.MODE_PRIVATE
        ).edit().remove(aiServerParmasTrackJsonSharePreKey).apply()
    }

    /**
     * Returns every pending viewing-time record keyed by its save time. The as? cast checks only
     * that the result is a Map, since type arguments are erased; the values are strings because
     * this class writes this file only with putString.
     */
    override fun getAllStatisticsViewingHoursTrackMap(): Map<String, String>? {
        return ApplicationHelper.mAppContext
            .getSharedPreferences(
                STATISTICS_VIEWING_HOURS_UPLOAD_FAIL_SHARE_PRE_FILE_NAME,
                Context.MODE_PRIVATE
            ).all as? Map<String, String>
    }

    /**
     * Same scheme as saveStatisticsViewingHoursTrackJson, but in the open-or-click file, so the
     * two kinds of pending records never mix.
     */
    fun saveStatisticsNumberOfOpenOrClick(aiServerParmasTrackJson: String?) {
        val aiServerParmasTrackJsonSharePreKey = System.currentTimeMillis().toString()
        Log.d(
            "ActivityViewingHours",
            "saveStatisticsNumberOfOpenOrClick() aiServerParmasTrackJsonSharePreKey = $aiServerParmasTrackJsonSharePreKey , aiServerParmasTrackJson = $aiServerParmasTrackJson"
        )
        ApplicationHelper.mAppContext.getSharedPreferences(
            STATISTICS_NUMBER_OF_OPEN_OR_CLICK_UPLOAD_FAIL_SHARE_PRE_FILE_NAME,
            Context.MODE_PRIVATE
        ).edit().putString(aiServerParmasTrackJsonSharePreKey, aiServerParmasTrackJson).apply()
    }

    /**
     * Removes one pending open-or-click record; the key is a millisecond string taken from
     * getAllStatisticsNumberOfOpenOrClickTrackMap.
     */
    fun removeStatisticsNumberOfOpenOrClick(aiServerParmasTrackJsonSharePreKey: String?) {
        Log.d(
            "ActivityViewingHours",
            "removeStatisticsNumberOfOpenOrClick aiServerParmasTrackJsonSharePreKey = $aiServerParmasTrackJsonSharePreKey"
        )
        ApplicationHelper.mAppContext.getSharedPreferences(
            STATISTICS_NUMBER_OF_OPEN_OR_CLICK_UPLOAD_FAIL_SHARE_PRE_FILE_NAME,
            Context.MODE_PRIVATE
        ).edit().remove(aiServerParmasTrackJsonSharePreKey).apply()
    }

    /**
     * Pending open-or-click records keyed by save time; the cast behaves as in
     * getAllStatisticsViewingHoursTrackMap.
     */
    override fun getAllStatisticsNumberOfOpenOrClickTrackMap(): Map<String, String>? {
        return ApplicationHelper.mAppContext
            .getSharedPreferences(
                STATISTICS_NUMBER_OF_OPEN_OR_CLICK_UPLOAD_FAIL_SHARE_PRE_FILE_NAME,
                Context.MODE_PRIVATE
            ).all as? Map<String, String>
    }


    /**
     * Sends one viewing-time record without blocking, and the result arrives later in the
     * callback. With isSyncAfterFailure false a failed send is stored for retry; with true it is
     * dropped, so a resent stored record is not stored again as a duplicate.
     */
    override fun statisticsViewingHours(
        aiServerParmasTrackJson: String?,
        isSyncAfterFailure: Boolean,
        onComplete: (() -> Unit)?
    ) {
        Log.d(
            "ActivityViewingHours",
            "statisticsViewingHours() aiServerParmasTrackJson = $aiServerParmasTrackJson , isSyncAfterFailure = $isSyncAfterFailure"
        )
        val aiServerParmasRequestBody =
            HttpServer.getAiServerParmasRequestBody(aiServerParmasTrackJson)
        // When no request body can be made from the JSON, nothing is sent, nothing is stored and
        // onComplete never runs.
        aiServerParmasRequestBody?.run {
            HttpServer.activityViewingHoursHttpApi.sendActivityTime(this)
                .enqueue(object : Callback<Any> {
                    override fun onResponse(call: Call<Any>, response: Response<Any>) {
                        Log.d(
                            "ActivityViewingHours",
                            "statisticsViewingHours onResponse() ,aiServerParmasTrackJson = $aiServerParmasTrackJson"
                        )
                        // Runs for any server response. An error status code is kept for a later
                        // resend, the same as a transport failure.
                        if (!response.isSuccessful) {
                            if (!isSyncAfterFailure) {
                                saveStatisticsViewingHoursTrackJson(aiServerParmasTrackJson)
                            }
                            return
                        }
                        // Reached only for a successful (2xx) reply, so onComplete marks a
                        // delivered record.
                        onComplete?.invoke()
                    }

                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        Log.d(
                            "ActivityViewingHours",
                            "statisticsViewingHours onFailure() ,aiServerParmasTrackJson = $aiServerParmasTrackJson t = ${android.util.Log.getStackTraceString(
                                t
                            )}"
                        )
                        // 非失败后同步时，保存本次数据以便之后重新上报
                        if (!isSyncAfterFailure) {
                            saveStatisticsViewingHoursTrackJson(aiServerParmasTrackJson)
                        }
                    }
                })
        }
    }

    /**
     * Same flow as statisticsViewingHours, but posts to sendClick and stores failures in the
     * open-or-click file.
     */
    override fun statisticsNumberOfOpenOrClick(
        aiServerParmasTrackJson: String?,
        isSyncAfterFailure: Boolean,
        onComplete: (() -> Unit)?
    ) {
        Log.d(
            "ActivityViewingHours",
            "statisticsNumberOfOpenOrClick() aiServerParmasTrackJson = $aiServerParmasTrackJson , isSyncAfterFailure = $isSyncAfterFailure"
        )
        val aiServerParmasRequestBody =
            HttpServer.getAiServerParmasRequestBody(aiServerParmasTrackJson)
        aiServerParmasRequestBody?.run {
            HttpServer.activityViewingHoursHttpApi.sendClick(this)
                .enqueue(object : Callback<Any> {
                    override fun onResponse(call: Call<Any>, response: Response<Any>) {
                        Log.d(
                            "ActivityViewingHours",
                            "statisticsNumberOfOpenOrClickCall onResponse() ,aiServerParmasTrackJson = $aiServerParmasTrackJson"
                        )
                        // A non-2xx reply is handled like a transport failure and returns before
                        // onComplete.
                        if (!response.isSuccessful) {
                            if (!isSyncAfterFailure) {
                                saveStatisticsNumberOfOpenOrClick(aiServerParmasTrackJson)
                            }
                            return
                        }
                        onComplete?.invoke()
                    }

                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        Log.d(
                            "ActivityViewingHours",
                            "statisticsNumberOfOpenOrClickCall onFailure,aiServerParmasTrackJson = $aiServerParmasTrackJson t = ${android.util.Log.getStackTraceString(
                                t
                            )}"
                        )
                        // 非失败后同步时，保存本次数据以便之后重新上报
                        if (!isSyncAfterFailure) {
                            saveStatisticsNumberOfOpenOrClick(aiServerParmasTrackJson)
                        }
                    }
                })
        }
    }

    /**
     * Removes one trailing underscore and maps null to an empty string. For example
     * "com.a.HomeActivity_" becomes "com.a.HomeActivity", while "Page__" becomes "Page_" because
     * only the last character is checked.
     */
    override fun formatClassName(className: String?): String {
        return className?.let { validName ->
            var newClassName = validName
            newClassName = if (newClassName.endsWith("_")) {
                newClassName.substring(0, newClassName.length - 1)
            } else {
                newClassName
            }
            newClassName
        } ?: ""
    }

    /**
     * Joins the class name and the object's hash code with no separator, e.g. "com.a.Home" and
     * 4711 give "com.a.Home4711", so two live instances of one page get different keys as long as
     * their hash codes differ.
     */
    override fun getActivityUniqueKey(who: Any, viewingClassName: String): String {
        return "${viewingClassName}${who.hashCode()}"
    }

    /**
     * Returns null when the formatted class name is not in the distinct map or maps to null.
     * Otherwise the result is a string, which is empty when none of the listed parameters has a
     * value.
     */
    override fun getDistinctActivityLabel(activity: Activity): String? {
        val viewingClassName = formatClassName(activity.javaClass.name)
        // 检查 ActivityViewingHoursApi 是否与当前的页面相关
        if (!ActivityViewingHoursApi.getDistinctActivityMap()
                .containsKey(viewingClassName)
        )
            return null
        // 获取页面 要区分唯一参数
        // 如果是需要的唯一值的标签参数的话 那么就拼接自定义下标 key和value值 例如activity中有一个参数
        // implicitActivityParams "level","xian".这个参数作为他们的key,level和xian的值作为value
        // 则进行拼接具体给后台的label的 ,"level_5_xian_10011"   (假设level的值为5 , xian的值 为10011)
        // 当然有可能有多个标签参数 可以设置多个 只要进行拼接，那么这个label就是区分了各个不同参数activity
        // 的唯一标识
        // 检查该页面是否需要唯一参数？
        val distinctActivityParams: Array<String>? =
            ActivityViewingHoursApi.getDistinctActivityMap()[viewingClassName]
        distinctActivityParams?.run {
            // 需要唯一参数
            var resultLabel = ""
            forEach {
                val whoIntent = activity.intent
                val whoIntentBundle = whoIntent?.extras
                // 获取uri传递的参数名集合
                val uriPamamsNameSet = whoIntent?.data?.queryParameterNames
                // Intent extras take priority over URI query parameters of the same name. If the
                // extra exists but holds null, paramValue is null and the URI is not checked, so
                // that parameter is left out.
                val paramValue = if (whoIntentBundle?.containsKey(it) == true) {
                    // 获取value参数值 隐式跳转的时候
                    whoIntentBundle.get(it)
                } else {
                    // uri 含有参数的时候
                    if (uriPamamsNameSet?.contains(it) == true) {
                        // getQueryParameter returns the first decoded value when the name repeats
                        // in the query.
                        whoIntent.data?.getQueryParameter(it)
                    } else {
                        // 不符合条件的
                        null
                    }
                }
                // Parameters without a value add nothing, and values are written through their
                // toString(). With params level and xian where only level=5 is found, the label
                // ends up as "level_5".
                paramValue?.run {
                    resultLabel = "${resultLabel}${it}_${paramValue}_"
                }
            }
            // 去除resultLabel尾部的"_"
            resultLabel = if (resultLabel.endsWith("_")) {
                // Only the separator added after the last value is removed; a value that itself
                // ends in "_" keeps its own underscore, so the value "a_" gives "level_a_".
                resultLabel.substring(0, resultLabel.length - 1)
            } else {
                resultLabel
            }
            return resultLabel

        }
        return null
    }

    /**
     * Looks up the fragment's formatted class name in the same distinct map that activities use,
     * and reads values only from fragment.arguments, never from an intent or URI.
     */
    override fun getDistinctFragmentLabel(fragment: Fragment): String? {
        val viewingClassName = formatClassName(fragment.javaClass.name)
        // 检查 ActivityViewingHoursApi 是否与当前的页面相关
        if (!ActivityViewingHoursApi.getDistinctActivityMap()
                .containsKey(viewingClassName)
        )
            return null
        // 获取页面 要区分唯一参数
        // 如果是需要的唯一值的标签参数的话 那么就拼接自定义下标 key和value值 例如fragment中有一个参数
        // implicitActivityParams "level","xian".这个参数作为他们的key,level和xian的值作为value
        // 则进行拼接具体给后台的label的 ,"level_5_xian_10011"   (假设level的值为5 , xian的值 为10011)
        // 当然有可能有多个标签参数 可以设置多个 只要进行拼接，那么这个label就是区分了各个不同参数fragment
        // 的唯一标识
        // 检查该页面是否需要唯一参数？
        val distinctActivityParams: Array<String>? =
            ActivityViewingHoursApi.getDistinctActivityMap()[viewingClassName]

        distinctActivityParams?.run {
            // 需要唯一参数
            var resultLabel = ""
            // Null arguments leave the label empty, so a listed fragment without arguments gets ""
            // rather than null.
            val fragmentBundle = fragment.arguments
            forEach {
                if (fragmentBundle?.containsKey(it) == true) {
                    // A key that exists with a null value is skipped, like a missing key.
                    fragmentBundle.get(it)?.run {
                        resultLabel = "${resultLabel}${it}_${this}_"
                    }
                }
            }
            // 去除resultLabel尾部的"_"
            resultLabel = if (resultLabel.endsWith("_")) {
                resultLabel.substring(0, resultLabel.length - 1)
            } else {
                resultLabel
            }
            return resultLabel
        }
        return null
    }

    /**
     * 判断当前的Activity是否是LauncherActivity
     * 根据自身的意图Intent的action和category 来判断是否是MAIN Action 和LAUNCHER
     * @return Boolean true表示"是" false 表示"否"
     */
    fun isLauncherActivity(activity: Activity): Boolean {
        // 是否是MainAction
        val isMainAction = activity.intent?.action ?: "" == Intent.ACTION_MAIN
        // 是否是Launher
        val isLaunher = activity.intent?.hasCategory(Intent.CATEGORY_LAUNCHER) ?: false
        // The elvis binds tighter than ==, so a null intent or action compares "" with ACTION_MAIN
        // and gives false; the activity counts as a launcher only when both the action and the
        // category match.
        return isMainAction && isLaunher
    }

    /**
     * 判断当前launcherActivity的统计是否会产生脏数据
     * deviceId为空 或者launcherActivity不是task的根部Activity(再次打开)时 都算做脏数据
     * @return Boolean true表示会产生脏数据 false表示不会
     */
    override fun isLauncherActivityAndWillProduceDirtyData(activity: Activity): Boolean {

        val isLauncherActivity = isLauncherActivity(activity)
        // 是否是Root
        val isTaskRoot = activity.isTaskRoot
        // Only launcher activities can be flagged; any other activity returns false whatever its
        // task position.
        if (isLauncherActivity) {
            val deviceId = XnTongjiUtils.getDeciceId(ApplicationHelper.mAppContext)
            // TextUtils.isEmpty treats both null and "" as empty, so either kind of missing device
            // id marks the data as dirty.
            if (TextUtils.isEmpty(deviceId)) {
                Log.d("ActivityViewingHours", "在首页安装app后首次打开launchr页面的时候是没有获取deviceId的权限的，给了接口也是脏数据")
                return true
            }
            // 是否是重启activity
            if (!isTaskRoot) {
                Log.d("ActivityViewingHours", "若已经打开过launcherActivity 再次打开它，也应算做脏数据")
                return true
            }
        }
        return false
    }


    /**
     * 保存被暂停时top页面的类名和moduleName 以便统计使用
     * 保存的值格式为 "格式化后的类名+++currentTaskTopActivityModuleName+++currentModuleName"
     * moduleName为null 的时候 value中显示为null
     * @param currentTaskTopActivityName 栈顶页面的Class全名
     */
    fun savePauseTopActivityName___ModuleName(
        currentTaskTopActivityName: String,
        currentTaskTopActivityModuleName: String?,
        currentModuleName: String?
    ) {
        // The value is the formatted name, the top module and the current module joined by "+++",
        // and a null module is written as the text "null". For example "com.a.Home_", "shop" and
        // null give "com.a.Home+++shop+++null". The parts stay separable only while no name
        // contains "+++".
        val sharedPre = ApplicationHelper.mAppContext.getSharedPreferences(
            SharePrefrenceHelper.STATISTICS_SHARE_PRE_FILE_NAME, Context.MODE_PRIVATE
        )
        val currentTaskTopActivityFormatName =
            ActivityViewingHoursApi.getActivityViewingModule().formatClassName(currentTaskTopActivityName)
        Log.d(
            "ActivityViewingHours",
            "savePauseTopActivityName___ModuleName() currentTaskTopActivityFormatName = $currentTaskTopActivityFormatName"
        )
        Log.d(
            "ActivityViewingHours",
            "savePauseTopActivityName___ModuleName() 被暂停的CURRENT_MODULE = $currentModuleName"
        )
        // commit() writes synchronously, so the saved value is on disk when this method returns,
        // unlike the apply() used for pending uploads.
        sharedPre.edit().putString(
            SharePrefrenceHelper.STATISTICS_SHARE_KEY_PAUSE_TOP_CLASSNAME_MODULE_NAME,
            "${currentTaskTopActivityFormatName}${SharePrefrenceHelper.STATISTICS_SHARE_KEY_PAUSE_TOP_CLASSNAME_MODULE_NAME_VALUE_SEPARATOR}$currentTaskTopActivityModuleName${SharePrefrenceHelper.STATISTICS_SHARE_KEY_PAUSE_TOP_CLASSNAME_MODULE_NAME_VALUE_SEPARATOR}${currentModuleName}"
        ).commit()
    }

    override fun deletePauseTopActivityName___ModuleName() {
        val sharedPre = ApplicationHelper.mAppContext.getSharedPreferences(
            SharePrefrenceHelper.STATISTICS_SHARE_PRE_FILE_NAME, Context.MODE_PRIVATE
        )
        // 判断是否包含该字段
        if (sharedPre.contains(SharePrefrenceHelper.STATISTICS_SHARE_KEY_PAUSE_TOP_CLASSNAME_MODULE_NAME)) {
            // The contains check avoids an edit and a synchronous commit when there is nothing to
            // remove.
            sharedPre.edit()
                .remove(SharePrefrenceHelper.STATISTICS_SHARE_KEY_PAUSE_TOP_CLASSNAME_MODULE_NAME)
                .commit()
        }
    }


    /**
     * The page's formatted class name is looked up in the module-page map. Only a listed page with
     * a non-null module name starts that module's statistics, and any other page does nothing.
     */
    override fun checkStartModuleStatistics(viewingPageClassInstance: Any) {
        val viewingPageClassName =
            ActivityViewingHoursApi.getActivityViewingModule().formatClassName(viewingPageClassInstance::class.java.name)
        // 页面属于某个统计模块时 开始该模块的统计
        if (ActivityViewingHoursApi.getNeadStatisticsModulePageMap()
                .containsKey(viewingPageClassName)
        ) {
            ActivityViewingHoursApi.getNeadStatisticsModulePageMap()[viewingPageClassName]?.let { moduleName ->
                ActivityViewingHoursApi.startViewingModule(
                    moduleName
                )
            }
        }
    }

    /**
     * Mirror of checkStartModuleStatistics: the same lookup, but the module found is ended through
     * endViewingModule2.
     */
    override fun checkCloseModuleStatistics(viewingPageClassInstance: Any) {
        val viewingPageClassName =
            ActivityViewingHoursApi.getActivityViewingModule().formatClassName(viewingPageClassInstance::class.java.name)
        // 页面属于某个统计模块时 结束该模块的统计
        if (ActivityViewingHoursApi.getNeadStatisticsModulePageMap()
                .containsKey(viewingPageClassName)
        ) {
            ActivityViewingHoursApi.getNeadStatisticsModulePageMap()[viewingPageClassName]?.let { moduleName ->
                ActivityViewingHoursApi.endViewingModule2(moduleName)
            }
        }
    }

    companion object {

        /**
         * Holds viewing-time records whose upload failed, keyed by their save time in
         * milliseconds.
         */
        const val STATISTICS_VIEWING_HOURS_UPLOAD_FAIL_SHARE_PRE_FILE_NAME = "statisticsViewingHoursUploadFailSharePreFileName"

        /**
         * Holds failed open-or-click records; the separate file lets each getAll map return only
         * one kind.
         */
        const val STATISTICS_NUMBER_OF_OPEN_OR_CLICK_UPLOAD_FAIL_SHARE_PRE_FILE_NAME = "statisticsNumberOfOpenOrClickUploadFailSharePreFileName"

    }
}
