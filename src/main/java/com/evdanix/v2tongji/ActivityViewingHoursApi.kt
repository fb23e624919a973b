/*
 * Records page viewing spans, page opens and clicks, along with the module the user is currently
 * in. Each event becomes a track JSON that is handed to one StatisticsTracker instance.
 * Process-wide state lives in the companion object: a serial number per page key links a start
 * report to its end report, a position per page key is written when a page opens and is read by
 * both viewing reports, and CURRENT_MODULE is appended to each position built while it is set.
 * After enable(), init registers lifecycle callbacks: create restores the module and counts an
 * open, start opens a viewing span, stop closes it, and destroy drops the page's position. An end
 * report goes out only when both the serial from start and the position from the open count exist
 * under the same key, so the create, start, stop order matters.
 */
package com.evdanix.v2tongji

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.v2tongji.module.ActivityViewingHoursModuleImp
import com.evdanix.v2tongji.module.AiServerPublicParmasFactry
import com.evdanix.v2tongji.module.FragmentViewingModuleImp
import com.evdanix.v2tongji.module.HttpServer
import com.evdanix.v2tongji.module.StatisticsTracker
import com.evdanix.v2tongji.module.TrackingMarker
import com.evdanix.xntongji.XnTongjiUtils
import com.tencent.mars.xlog.Log
import org.json.JSONObject
import java.util.Random

/**
 * All state sits in the companion object, so every instance of this class shares the same maps and
 * module, and init on any instance registers callbacks that write to that shared state.
 */
class ActivityViewingHoursApi {

    companion object {
        const val LOG_TAG = "ActivityViewingHours"
        const val LOG_TAG_LIFECYCLE = "ActivityViewingLifecycle"
        const val ACTIVITY_SAVE_INSTANCE_STATE_JSON_KEY_ACTIVITY_MODULE =
            "activtyModule"
        const val ACTIVITY_SAVE_INSTANCE_STATE_JSON_KEY_CURRENT_MODULE = "currentModule"
        const val CURRENT_MODULE_SAVE_INSTANCE_STATE_KEY = "currentModuleNameSaveInstanceStateKey"
        /**
         * Maps a page key from getActivityUniqueKey to the serial number created when viewing
         * started. endViewingActivity2 treats a missing entry as "never started" and removes the
         * entry after reporting, so the start and end reports of one span carry the same serial.
         */
        private var VIEWING_ACTIVITY_SERIAL_NUMBER_MAP: MutableMap<String, String> = mutableMapOf()
        /**
         * Maps a page key to its position string. statisticsNumberOfOpen writes it,
         * reportViewingActivity reads it, and it is removed in onActivityDestroyed or
         * onFragmentDetach. An end report is dropped whenever this entry is absent.
         */
        private var VIEWING_ACTIVITY_CURRENT_POSITION_MAP: MutableMap<String, String> =
                mutableMapOf()
        /**
         * Keyed by the full, unformatted class name, with the module that was current when the
         * page became top as the value. onActivityCreated clears it before each put, and
         * onActivityStarted does the same when the class is absent, so it normally holds one
         * entry. onActivitySaveInstanceState reads it back.
         */
        private var TASK_TOP_ACTIVITY: LinkedHashMap<String, String?> = LinkedHashMap()
        /**
         * A null or empty value means no module is being counted. startViewingModule and the
         * restore paths in the callbacks set it, and endViewingModule2 clears it; while it is set,
         * its value is appended as the last segment of every position built.
         */
        private var CURRENT_MODULE: String? = null
        /**
         * The start turns the statistics on with enable() before init; init registers nothing
         * until then.
         */
        private var ENABLED = false

        /**
         * Must run before init; init returns without registering callbacks while this flag is
         * false, and calling enable() afterwards does not register them retroactively.
         */
        fun enable() {
            ENABLED = true
        }

        fun getCurrentModule(): String? {
            return CURRENT_MODULE
        }

        fun setCurrentModule(currentModule: String?) {
            CURRENT_MODULE = currentModule
        }

        /**
         * Returns the live map rather than a copy, so callers that modify it change what the
         * viewing reports read.
         */
        fun getViewingActivityCurrentPositionMap(): MutableMap<String, String> {
            return VIEWING_ACTIVITY_CURRENT_POSITION_MAP
        }

        fun getTaskTopActivity(): LinkedHashMap<String, String?> {
            return TASK_TOP_ACTIVITY
        }

        /**
         * Created once with the companion object; every class-name formatting, unique-key, label,
         * paused-module and track-handling call in this code goes through this single instance.
         */
        private val ACTIVITY_VIEWING_MODULE_INSTANCE: StatisticsTracker =
                ActivityViewingHoursModuleImp()
        private val FRAGMENT_VIEWING_MODULE_INSTANCE: TrackingMarker = FragmentViewingModuleImp()
        fun getActivityViewingModule(): StatisticsTracker {
            return ACTIVITY_VIEWING_MODULE_INSTANCE
        }


        /**
         * Maps full page class names to arrays of extra names. In the code here it is only read
         * through getDistinctActivityMap, which returns the same mutable map typed as a read-only
         * Map.
         */
        private val DISTINCT_ACTIVITY_MAP: MutableMap<String, Array<String>> =
                mutableMapOf(
                        Pair("com.evdanix.qbankbase.ui.answer.QbankAnswerActivity", arrayOf("QBANK_IS_REPORT_ANALYSIS", "QBANK_PAPER_SOURCE")),
                        Pair("com.evdanix.qbankbase.ui.slide.QBankSlideActivity", arrayOf("QBANK_IS_REPORT_ANALYSIS", "QBANK_PAPER_SOURCE")),
                        Pair("com.evdanix.cet.activity.words.mission.MissionPagerActivity", arrayOf("isHigh")),
                        Pair("com.evdanix.cet.activity.words.wordlearned.WordsPriseActivity", arrayOf("highWords")),
                        Pair("com.evdanix.cet.activity.words.wordlearned.WordsLearnedActivity", arrayOf("highWords")),
                        Pair("com.evdanix.cet.activity.words.wordlearned.BeforePracticeActivity", arrayOf("highWords")),
                        Pair("com.evdanix.cet.activity.words.wordlearned.LevelSummaryActivity", arrayOf("highWords")),
                        Pair("com.evdanix.cet.view.web.WebviewNologinActivity", arrayOf("urlType")),
                        Pair("pay.webview.PayWebActivity", arrayOf("urlType"))
                )

        fun getDistinctActivityMap(): Map<String, Array<String>> {
            return DISTINCT_ACTIVITY_MAP
        }

        /**
         * Page name to the name of the Intent extra holding the scene; replaced wholesale by
         * setStatisticsNumberOfIntentOpen, and null means no page reads its scene from the Intent.
         */
        private var NEAD_INTENT_SCENE_OF_OPEN_NUMBER_STATISTICS: HashMap<String, String>? = null
        /**
         * Page name to a fixed scene; consulted by statisticsNumberOfOpen only for pages that are
         * not in the Intent map.
         */
        private var NEAD_SCENE_OF_OPEN_NUMBER_STATISTICS: HashMap<String, String>? = null
        private val NEAD_STATISTICS_MODULE_PAGE_MAP: MutableMap<String, String> = mutableMapOf()
        fun getNeadStatisticsModulePageMap(): Map<String, String> {
            return NEAD_STATISTICS_MODULE_PAGE_MAP
        }

        /**
         * 开始统计页面浏览时长
         */
        fun startViewingActivity2(who: Any) {
            // Builds the key from the formatted class name, creates a new serial, stores it, then
            // reports "activitytime". A second start for the same key before an end overwrites the
            // stored serial.
            val activityClassName = getActivityViewingModule().formatClassName(
                    who.javaClass.name
            )
            Log.d(
                    LOG_TAG,
                    "startViewingActivity() name = $activityClassName"
            )
            // The seed is the current milliseconds followed by a random number in 0..9999 with no
            // separator, so 1000 ms and 42 give "100042"; the serial itself comes from
            // XnTongjiUtils.
            val mStartViewingSerialNumber = XnTongjiUtils.getSerialNumber(
                    ApplicationHelper.mAppContext,
                    System.currentTimeMillis().toString() + Random().nextInt(10000)
            )
            Log.d(
                    LOG_TAG,
                    "startViewingActivity() mStartViewingSerialNumber = $mStartViewingSerialNumber"
            )
            val activityUniqueKey = getActivityViewingModule().getActivityUniqueKey(
                    who,
                    activityClassName
            )
            Log.d(
                    LOG_TAG,
                    "startViewingActivity() activityUniqueKey = $activityUniqueKey"
            )
            // Must be stored before reportViewingActivity runs, because the report reads the
            // serial back from this map by the same key.
            VIEWING_ACTIVITY_SERIAL_NUMBER_MAP.put(
                    activityUniqueKey,
                    mStartViewingSerialNumber
            )
            reportViewingActivity(who, "activitytime")
        }

        /**
         * Recomputes the key exactly as startViewingActivity2 does. If no serial exists, because
         * start never ran or a previous end already removed it, nothing is reported, so repeated
         * stops produce at most one end report.
         */
        fun endViewingActivity2(who: Any) {
            val activityClassName = getActivityViewingModule().formatClassName(
                    who.javaClass.name
            )
            val activityUniqueKey = getActivityViewingModule().getActivityUniqueKey(
                    who,
                    activityClassName
            )
            Log.d(
                    LOG_TAG,
                    "endViewingActivity() activityUniqueKey = $activityUniqueKey"
            )
            val startEndViewingSerialNumber =
                    VIEWING_ACTIVITY_SERIAL_NUMBER_MAP[activityUniqueKey]
            Log.d(
                    LOG_TAG,
                    "endViewingActivity() startEndViewingSerialNumber = $startEndViewingSerialNumber"
            )
            // isEmpty covers both null and the empty string.
            if (TextUtils.isEmpty(startEndViewingSerialNumber)) {
                Log.d(
                        LOG_TAG,
                        "endViewingActivity() 没有开始浏览就没有关闭浏览！"
                )
                return
            }
            reportViewingActivity(who, "oactivitytime")
            // Removed only after reporting, because reportViewingActivity looks the serial up
            // again by key.
            VIEWING_ACTIVITY_SERIAL_NUMBER_MAP.remove(activityUniqueKey)
        }

        /**
         * 开始统计模块，之前的模块视为结束
         */
        fun startViewingModule(moduleName: String) {
            // The paused-page record is deleted first so that a later create, start or resume
            // cannot restore an older module over this one. The previous module gets no report of
            // its own; replacing CURRENT_MODULE is its end.
            Log.d(LOG_TAG, "startViwingModule() moduleName = $moduleName")
            getActivityViewingModule().deletePauseTopActivityName___ModuleName()
            setCurrentModule(moduleName)
        }

        /**
         * Clears the module only when it is already null or equals the requested name. With
         * current "B" and a request to end "A", "B" stays. The paused-page record is deleted in
         * both cases.
         */
        fun endViewingModule2(neadEndModuleName: String) {
            Log.d(
                    LOG_TAG,
                    "endViewingModule() currentModuleName = " + getCurrentModule() +
                            " ,neadEndModuleName = $neadEndModuleName"
            )
            getActivityViewingModule().deletePauseTopActivityName___ModuleName()
            if (getCurrentModule() != null && getCurrentModule() != neadEndModuleName) {
                Log.d(
                        LOG_TAG,
                        "endViewingModule() 已经有其他模块后入为主了，所以之前的模块不比再有结束的操作了，" +
                                "因为新模块start后就自动视为上一个模块end"
                )
                return
            }
            setCurrentModule(null)
        }

        /**
         * 上报页面浏览的开始或结束
         *
         * @param viewType start viewing or end viewing
         */
        private fun reportViewingActivity(activityInstance: Any, viewType: String) {
            val activityClassName = getActivityViewingModule().formatClassName(
                    activityInstance.javaClass.name
            )
            val activityUniqueKey = getActivityViewingModule().getActivityUniqueKey(
                    activityInstance,
                    activityClassName
            )
            val startEndViewingSerialNumber =
                    VIEWING_ACTIVITY_SERIAL_NUMBER_MAP[activityUniqueKey]
            // The factory may return null; the extend params are only attached when it does not,
            // but the track JSON is still built and passed on.
            val mAiServerPublicParmas = AiServerPublicParmasFactry.createParams(
                    viewType,
                    startEndViewingSerialNumber
            )
            var currentPosition: String = ""
            var extendParamJsonObj = JSONObject()
            if (viewType == "oactivitytime") {
                currentPosition =
                        getViewingActivityCurrentPositionMap()[activityUniqueKey] ?: ""
                if (TextUtils.isEmpty(currentPosition)) {
                    Log.d(
                            LOG_TAG,
                            "endViewingActivity() 没有开始浏览就没有关闭浏览！"
                    )
                    return
                }
            } else if (viewType == "activitytime") {
                currentPosition =
                        getViewingActivityCurrentPositionMap()[activityUniqueKey] ?: ""
                if (TextUtils.isEmpty(currentPosition)) {
                    // With APP_TYPE 3, formatted class "Foo", label "x" and module "m", the steps
                    // below yield "3_Foo_x_m"; a null label or module just leaves out its segment.
                    currentPosition = AppTypeHelper.APP_TYPE.toString() + "_" + activityClassName
                    var distinctLabel: String ?= null
                    if (activityInstance is Activity) {
                        distinctLabel =
                            getActivityViewingModule().getDistinctActivityLabel(
                                activityInstance
                            )
                    } else if (activityInstance is Fragment) {
                        distinctLabel =
                            getActivityViewingModule().getDistinctFragmentLabel(
                                    activityInstance
                            )
                    }
                    if (distinctLabel != null) {
                        currentPosition =  "${currentPosition}_$distinctLabel"
                    }
                    if (getCurrentModule() != null) {
                        currentPosition =  "${currentPosition}_${getCurrentModule()}"
                    }
                }
            }
            Log.d(
                    LOG_TAG,
                    "viewingActivity() currentPosition = $currentPosition"
            )
            // activityType and activityUid are always the fixed string "-1" in these reports.
            extendParamJsonObj.put("currentPosition", currentPosition)
            extendParamJsonObj.put("activityType", "-1")
            extendParamJsonObj.put("activityUid", "-1")
            if (mAiServerPublicParmas != null) {
                mAiServerPublicParmas.setExtendParam(extendParamJsonObj)
            }
            val track = HttpServer.getAiServerParmastrackJson(mAiServerPublicParmas)
            // Viewing reports go to statisticsViewingHours, whereas opens and clicks go to
            // statisticsNumberOfOpenOrClick.
            getActivityViewingModule().statisticsViewingHours(track)
        }

        /**
         * 尝试恢复被暂停的模块，返回 [页面所属模块, 被暂停的模块]，无需恢复时返回null
         */
        fun renewModuleStatistics(activity: Activity): Array<String>? {
            if (!TextUtils.isEmpty(getCurrentModule())) {
                getActivityViewingModule().deletePauseTopActivityName___ModuleName()
                Log.d(
                        LOG_TAG,
                        "tryRenewModuleStatistics() 当前正在有正在统计的模块，不需要恢复，这里主要规避上面FIXME中写到的情况"
                )
                return null
            }
            val currentTaskTopActivityName = activity.javaClass.name
            val currentTaskTopActivityClassName =
                    getActivityViewingModule().formatClassName(
                            currentTaskTopActivityName
                    )
            Log.d(
                    LOG_TAG,
                    "tryRenewModuleStatistics() currentTaskTopActivityName = $currentTaskTopActivityClassName"
            )
            // Private-mode preferences of the application context, so this works for any activity
            // passed in.
            val sp = ApplicationHelper.mAppContext
                    .getSharedPreferences("v2statistics", Context.MODE_PRIVATE)
            if (sp.contains("pauseTopClassName+++ModuleName")) {
                val pauseTopClassName___ModuleName = sp.getString(
                        "pauseTopClassName+++ModuleName",
                        null
                )!!
                Log.d(
                        LOG_TAG,
                        "tryRenewModuleStatistics() renew TopClassName___ModuleName = $pauseTopClassName___ModuleName"
                )
                val splitPauseTopActivityName2ModuleName =
                        pauseTopClassName___ModuleName.split("+++")
                // The comparison uses the formatted class name, so the stored first part must be
                // in the same formatted form, or no restore ever matches.
                if (currentTaskTopActivityClassName == splitPauseTopActivityName2ModuleName[0]) {
                    getActivityViewingModule().deletePauseTopActivityName___ModuleName()
                    val pauseTaskTopActivityModuleName = splitPauseTopActivityName2ModuleName[1]
                    val pauseModuleName = splitPauseTopActivityName2ModuleName[2]
                    Log.d(
                            LOG_TAG,
                            "tryRenewModuleStatistics() renewing 要恢复的 ：pauseTaskTopActivityModuleName = $pauseTaskTopActivityModuleName" +
                                    " ， pauseModuleName = $pauseModuleName"
                    )
                    return arrayOf(pauseTaskTopActivityModuleName, pauseModuleName)
                }
            }
            Log.d(
                    LOG_TAG,
                    "tryRenewModuleStatistics() CURRENT_MODULE no renew "
            )
            return null
        }
    }


    /**
     * The same as passing null for both maps, which also clears any scene maps set earlier.
     */
    fun init(application: Application) {
        init(application, null, null)
    }

    /**
     * Does nothing unless enable() ran first. Each call that passes the check registers another
     * callback object, so every lifecycle event would then be handled once per call.
     */
    fun init(
        application: Application,
        neadIntentSceneOfOpenNumberStatistics: HashMap<String, String>? = null,
        neadSceneOfOpenNumberStatistics: HashMap<String, String>? = null
    ) {
        Log.d(LOG_TAG, "init()")
        if (!ENABLED) {
            return
        }
        // Runs before the callbacks are registered, so every renewModuleStatistics lookup made by
        // them comes after this call.
        getActivityViewingModule().deletePauseTopActivityName___ModuleName()
        setStatisticsNumberOfIntentOpen(neadIntentSceneOfOpenNumberStatistics)
        setStatisticsNumberOfOpen(neadSceneOfOpenNumberStatistics)

        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Order matters here. checkStartModuleStatistics runs even for the activity excluded
            // by isLauncherActivityAndWillProduceDirtyData, but that activity skips the restore,
            // the task-top reset and the open count. The module is then restored from the paused
            // record or, failing that, from saved state, before the task-top map and the position
            // capture the current module.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Log.d(
                        LOG_TAG_LIFECYCLE,
                        "onActivityCreated " + activity.javaClass.name
                )
                getActivityViewingModule().checkStartModuleStatistics(activity)
                if (getActivityViewingModule().isLauncherActivityAndWillProduceDirtyData(activity)) {
                    return
                }
                val renewModuleStatistics = renewModuleStatistics(activity)
                if (renewModuleStatistics != null) {
                    val pauseTaskTopActivityModuleName = renewModuleStatistics[0]
                    val pauseModuleName = renewModuleStatistics[1]
                    val currentActivityBelongToThisModule =
                            pauseTaskTopActivityModuleName == pauseModuleName

                    // The module is restored only when the record's top-page module equals the
                    // paused module; otherwise CURRENT_MODULE stays empty.
                    if (currentActivityBelongToThisModule) {
                        // 说明这个被恢复的Activity就是属于这个模块的源页面
                        setCurrentModule(pauseModuleName)
                        Log.d(
                                LOG_TAG,
                                "onActivityCreated() 被暂停的模块名称恢复成功 pauseModuleName = $pauseModuleName"
                        )
                    } else {
                        Log.d(
                                LOG_TAG,
                                "onActivityCreated() 被暂停的模块需要恢复，但该Activity并不属于该模块" +
                                        " currentActivityBelongToThisModule = $currentActivityBelongToThisModule " +
                                        ", pauseModuleName = $pauseModuleName"
                        )
                    }
                } else if (savedInstanceState != null &&
                    savedInstanceState.containsKey(
                        CURRENT_MODULE_SAVE_INSTANCE_STATE_KEY
                    )
                ) {

                    // The value was written as a JSON string by onActivitySaveInstanceState under
                    // the same key.
                    val activitySaveInstanceStateJsonStr = savedInstanceState.get(
                        CURRENT_MODULE_SAVE_INSTANCE_STATE_KEY
                    ) as String
                    Log.d(
                            LOG_TAG,
                            "onActivityCreated() activity = " + activity.javaClass.name +
                                    " , activitySaveInstanceStateJsonStr = " + activitySaveInstanceStateJsonStr
                    )
                    val activitySaveInstanceStateJsonObj =
                            JSONObject(activitySaveInstanceStateJsonStr)

                    // Android's JSONObject.put with a null value removes the key, so a null
                    // task-top module at save time reads back here as "" and the module is not
                    // restored.
                    val activityUrl = activitySaveInstanceStateJsonObj.optString(ACTIVITY_SAVE_INSTANCE_STATE_JSON_KEY_ACTIVITY_MODULE)
                    val currentModule = activitySaveInstanceStateJsonObj.optString(ACTIVITY_SAVE_INSTANCE_STATE_JSON_KEY_CURRENT_MODULE)
                    if (TextUtils.isEmpty(activityUrl)) {
                        Log.d(
                                LOG_TAG,
                                "onActivityCreated() 由于在将要恢复的这个Activity不属于这个模块，" +
                                        "所以需要在下一次产生统计时再说。这种情况只会发生在某Activity+某页有几个Fragment的情况下，" +
                                        "又因startViwingModule()会在这些Fragment的onAttach就会被开启，" +
                                        "故不用手动去恢复！"
                        )
                    } else {
                        // onActivitySaveInstanceState only writes this bundle entry while the
                        // module is non-empty, so a non-empty module is restored here.
                        setCurrentModule(currentModule)
                    }
                }
                // After this step, the map holds exactly this class mapped to the module as it
                // stands after the restore attempt.
                getTaskTopActivity().clear()
                getTaskTopActivity()[activity.javaClass.name] = getCurrentModule()
                Log.d(
                        LOG_TAG,
                        "onActivityCreated() TASK_TOP_ACTIVITY = " + getTaskTopActivity().toString()
                )

                // Counting the open here stores the page's position before onActivityStarted sends
                // the start report, which is what later lets the end report find it.
                statisticsNumberOfOpen(activity)

            }

            // Only the restore step runs here, without the launcher check; no viewing report is
            // made and the task-top map is not touched.
            override fun onActivityResumed(activity: Activity) {
                Log.d(
                        LOG_TAG_LIFECYCLE,
                        "onActivityResumed " + activity.javaClass.name
                )
                val renewModuleStatistics = renewModuleStatistics(activity)
                if (renewModuleStatistics != null) {
                    Log.d(
                            LOG_TAG,
                            "onActivityResumed() 这块代码主要是针对推送打开了一个透明的Activity设计的," +
                                    "这个时候死活都不会触发onActivityStarted,所以在onActivityResumed里进行恢复了"
                    )
                    val pauseTaskTopActivityModuleName = renewModuleStatistics[0]
                    val pauseModuleName = renewModuleStatistics[1]
                    val currentActivityBelongToThisModule =
                            pauseTaskTopActivityModuleName == pauseModuleName

                    if (currentActivityBelongToThisModule) {
                        // 说明这个被恢复的Activity就是属于这个模块的源页面
                        setCurrentModule(pauseModuleName)
                        Log.d(
                                LOG_TAG,
                                "onActivityResumed() 被暂停的模块名称恢复成功 pauseModuleName = $pauseModuleName"
                        )
                    } else {
                        Log.d(
                                LOG_TAG,
                                "onActivityResumed() 被暂停的模块需要恢复，但该Activity并不属于该模块" +
                                        " currentActivityBelongToThisModule = $currentActivityBelongToThisModule " +
                                        ", pauseModuleName = $pauseModuleName"
                        )
                    }


                }
            }

            // checkCloseModuleStatistics runs here only for a finishing activity and runs again in
            // onActivityDestroyed, so the module implementation sees it twice for the same
            // activity.
            override fun onActivityPaused(activity: Activity) {
                Log.d(
                        LOG_TAG_LIFECYCLE,
                        "onActivityPaused " + activity.javaClass.name
                )
                if (activity.isFinishing) {
                    getActivityViewingModule().checkCloseModuleStatistics(activity)
                }
            }

            // an Activity is about to be temporarily stopped and its state is subsequently being saved
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
                Log.d(
                        LOG_TAG_LIFECYCLE,
                        "onActivitySaveInstanceState " + activity.javaClass.name
                )
                if (!TextUtils.isEmpty(getCurrentModule())) {
                    val activitySaveInstanceStateJsonStr: String
                    val activitySaveInstanceStateJsonObj = JSONObject()
                    val currentTaskTopActivityName =
                            getTaskTopActivity()[activity.javaClass.name]
                    Log.d(
                            LOG_TAG,
                            "onActivitySaveInstanceState() TASK_TOP_ACTIVITY = " + getTaskTopActivity().toString()
                    )
                    activitySaveInstanceStateJsonObj.put(
                            ACTIVITY_SAVE_INSTANCE_STATE_JSON_KEY_ACTIVITY_MODULE,
                            currentTaskTopActivityName
                    )
                    activitySaveInstanceStateJsonObj.put(
                            ACTIVITY_SAVE_INSTANCE_STATE_JSON_KEY_CURRENT_MODULE,
                            getCurrentModule()
                    )
                    activitySaveInstanceStateJsonStr = activitySaveInstanceStateJsonObj.toString()
                    outState?.putString(
                            CURRENT_MODULE_SAVE_INSTANCE_STATE_KEY,
                            activitySaveInstanceStateJsonStr
                    )
                    Log.d(
                            LOG_TAG,
                            "onActivitySaveInstanceState() activitySaveInstanceStateJsonStr = $activitySaveInstanceStateJsonStr"
                    )
                }
            }

            // Skips the excluded activity, tries the restore, and records the task-top entry only
            // if this class is not already a key, then starts a viewing span.
            override fun onActivityStarted(activity: Activity) {
                Log.d(
                        LOG_TAG_LIFECYCLE,
                        "onActivityStarted " + activity.javaClass.name
                )
                Log.d(
                        LOG_TAG,
                        "onActivityStarted() TASK_TOP_ACTIVITY = " + getTaskTopActivity().toString()
                )
                if (getActivityViewingModule().isLauncherActivityAndWillProduceDirtyData(activity)) {
                    return
                }
                val renewModuleStatistics = renewModuleStatistics(activity)
                if (renewModuleStatistics != null) {
                    val pauseTaskTopActivityModuleName = renewModuleStatistics[0]
                    val pauseModuleName = renewModuleStatistics[1]
                    val currentActivityBelongToThisModule =
                            pauseTaskTopActivityModuleName == pauseModuleName

                    if (currentActivityBelongToThisModule) {
                        // 说明这个被恢复的Activity就是属于这个模块的源页面
                        setCurrentModule(pauseModuleName)
                        Log.d(
                                LOG_TAG,
                                "onActivityStarted() 被暂停的模块名称恢复成功 pauseModuleName = $pauseModuleName"
                        )
                    } else {
                        Log.d(
                                LOG_TAG,
                                "onActivityStarted() 被暂停的模块需要恢复，但该Activity并不属于该模块" +
                                        " currentActivityBelongToThisModule = $currentActivityBelongToThisModule " +
                                        ", pauseModuleName = $pauseModuleName"
                        )
                    }
                }


                val currentTaskTopActivityName = activity.javaClass.name
                // An existing entry keeps its first module: with {Foo: "A"} and "B" now current,
                // restarting Foo leaves "A".
                if (!getTaskTopActivity().containsKey(currentTaskTopActivityName)) {
                    getTaskTopActivity().clear()
                    getTaskTopActivity()[currentTaskTopActivityName] = getCurrentModule()
                    Log.d(
                            LOG_TAG,
                            "onActivityStarted() !TASK_TOP_ACTIVITY.containsKey($currentTaskTopActivityName) " +
                                    ",TASK_TOP_ACTIVITY = " + getTaskTopActivity().toString()
                    )
                }
                startViewingActivity2(activity)
            }

            // The excluded activity gets no end call here. For every other activity,
            // endViewingActivity2 ignores a stop that had no matching start.
            override fun onActivityStopped(activity: Activity) {
                Log.d(
                        LOG_TAG_LIFECYCLE,
                        "onActivityStopped " + activity.javaClass.name
                )
                if (getActivityViewingModule().isLauncherActivityAndWillProduceDirtyData(activity)) {
                    // 这里就肯定有got 过 deviceId 的权限了
                    Log.d(
                            LOG_TAG,
                            "按理说这里就肯定有获取deviceId的权限了，这个判断2018.10月份发布的版本肯定进不来这个判断," +
                                    "即便这里不return，viewingActivity()里也会return，因为通过activityUniqueKey获取不到开始浏览的" +
                                    "currentPostion，没有开始哪来的结束，对吧"
                    )
                    return
                }
                endViewingActivity2(activity)
            }

            // The nullable parameter is checked before use. The position key is computed the same
            // way statisticsNumberOfOpen computed it, so the entry it wrote is the one removed.
            override fun onActivityDestroyed(activity: Activity?) {
                if (activity != null) {
                    Log.d(
                            LOG_TAG_LIFECYCLE,
                            "onActivityDestroyed " + activity.javaClass.name
                    )
                    getActivityViewingModule().checkCloseModuleStatistics(activity)

                    if (getTaskTopActivity().containsKey(activity.javaClass.name)) {
                        Log.d(
                                LOG_TAG,
                                "onActivityDestroyed() TASK_TOP_ACTIVITY.remove(" + activity.javaClass.name + ") " +
                                        ", 这里主要是移除掉栈底Activity"
                        )
                        getTaskTopActivity().remove(activity.javaClass.name)
                    }

                    val currentTaskTopActivityClassName = getActivityViewingModule().formatClassName(activity.javaClass.name)
                    val activityUniqueKey = getActivityViewingModule().getActivityUniqueKey(activity, currentTaskTopActivityClassName)
                    // Once the entry is removed, an end report for this key is dropped until
                    // statisticsNumberOfOpen stores a new position.
                    getViewingActivityCurrentPositionMap().remove(activityUniqueKey)
                }
            }

        })

        // Only logs the tracks the module currently holds; a null map counts as size 0, and
        // nothing is sent from here.
        val allStatisticsViewingHoursTrackMap =
                getActivityViewingModule().getAllStatisticsViewingHoursTrackMap()
        Log.d(
                LOG_TAG,
                "getAllStatisticsViewingHoursTrackMap " +
                        "allStatisticsViewingHoursTrackMap.size = " + (allStatisticsViewingHoursTrackMap?.size
                        ?: 0)
        )
        if (allStatisticsViewingHoursTrackMap != null) {
            for ((key, value) in allStatisticsViewingHoursTrackMap) {
                Log.d(
                        LOG_TAG,
                        "getAllStatisticsViewingHoursTrackMap " +
                                "statisticsViewingHoursTrackKey = " + key +
                                " , statisticsViewingHoursTrackValue = " + value
                )
            }
        }

        // Same logging for the open and click tracks; this step does not change them.
        val allStatisticsNumberOfOpenOrClickTrackMap = getActivityViewingModule().getAllStatisticsNumberOfOpenOrClickTrackMap()
        Log.d(
                LOG_TAG,
                "getAllStatisticsNumberOfOpenOrClickTrackMap " +
                        "allStatisticsNumberOfOpenOrClickTrackMap.size() = " + (allStatisticsNumberOfOpenOrClickTrackMap?.size
                        ?: 0)
        )
        if (allStatisticsNumberOfOpenOrClickTrackMap != null) {
            for ((key, value) in allStatisticsNumberOfOpenOrClickTrackMap) {
                Log.d(
                        LOG_TAG,
                        "getAllStatisticsNumberOfOpenOrClickTrackMap " +
                                "tatisticsNumberOfOpenOrClickTrackKey = " + key +
                                " , tatisticsNumberOfOpenOrClickTrackValue = " + value
                )
            }
        }
    }

    /**
     * 设置需要从Intent中取场景的页面，key为页面名称，value为Intent的key
     */
    fun setStatisticsNumberOfIntentOpen(neadIntentSceneOfOpenNumberStatistics: HashMap<String, String>?) {
        NEAD_INTENT_SCENE_OF_OPEN_NUMBER_STATISTICS = neadIntentSceneOfOpenNumberStatistics
        Log.d(
            LOG_TAG,
            "setStatisticsNumberOfIntentOpen() neadIntentSceneOfOpenNumberStatistics.size " +
                    "= " + (neadIntentSceneOfOpenNumberStatistics?.size
                ?: 0)
        )
        if (NEAD_INTENT_SCENE_OF_OPEN_NUMBER_STATISTICS != null) {
            for ((key, value) in NEAD_INTENT_SCENE_OF_OPEN_NUMBER_STATISTICS!!) {
                Log.d(
                    LOG_TAG,
                    "setStatisticsNumberOfIntentOpen() neadIntentSceneOfOpenNumberStatistics pageName = $key" +
                            " , intentKey = $value"
                )
            }
        }
    }

    /**
     * 设置页面打开时使用的固定场景，key为页面名称，value为场景
     */
    fun setStatisticsNumberOfOpen(neadSceneOfOpenNumberStatistics: HashMap<String, String>?) {
        NEAD_SCENE_OF_OPEN_NUMBER_STATISTICS = neadSceneOfOpenNumberStatistics
        Log.d(
            LOG_TAG,
            "setStatisticsNumberOfOpen() neadSceneOfOpenNumberStatistics.size " +
                    "= " + (neadSceneOfOpenNumberStatistics?.size ?: 0)
        )
        if (NEAD_SCENE_OF_OPEN_NUMBER_STATISTICS != null) {
            for ((key, value) in NEAD_SCENE_OF_OPEN_NUMBER_STATISTICS!!) {
                Log.d(
                    LOG_TAG,
                    "setStatisticsNumberOfOpen() neadSceneOfOpenNumberStatistics pageName = $key" +
                            " , scene = $value"
                )
            }
        }
    }

    /**
     * 统计页面打开次数，记录页面当前位置并按场景上报一次点击
     */
    fun statisticsNumberOfOpen(who: Any) {
        val pageClassName =
                getActivityViewingModule().formatClassName(
                        who.javaClass.name
                )
        var currentPosition: String =
                AppTypeHelper.APP_TYPE.toString() + "_" + pageClassName
        var distinctLabel: String ?= null
        val isActivity = who is Activity
        if (isActivity) {
            distinctLabel =
                getActivityViewingModule().getDistinctActivityLabel(who as Activity)
        } else if (who is Fragment) {
            distinctLabel =
                getActivityViewingModule().getDistinctFragmentLabel(who)
        }
        if (distinctLabel != null) {
            currentPosition = "${currentPosition}_$distinctLabel"
        }
        // Reads the field directly, which gives the same value as getCurrentModule().
        if (CURRENT_MODULE != null) {
            currentPosition = "${currentPosition}_$CURRENT_MODULE"
        }

        Log.d(
            LOG_TAG,
            "statisticsNumberOfOpen() who = $pageClassName"
        )
        var scene: String? = "other"
        if (NEAD_INTENT_SCENE_OF_OPEN_NUMBER_STATISTICS != null &&
            NEAD_INTENT_SCENE_OF_OPEN_NUMBER_STATISTICS!!.containsKey(
                    pageClassName
            )
        ) {
            // A Fragment listed in the Intent map keeps "other", because only Activities have
            // their Intent read.
            if (isActivity) {
                val intentKey =
                        NEAD_INTENT_SCENE_OF_OPEN_NUMBER_STATISTICS!!.get(
                                pageClassName
                        )
                val intent = (who as Activity).intent
                val bundle = intent?.extras
                // The extra must be present; a value under that key that is not a String makes
                // getStringExtra return null, so the scene stays "other".
                val isContainsKey = bundle != null && bundle.containsKey(intentKey)
                if (isContainsKey) {
                    val scene_ = intent?.getStringExtra(intentKey)
                    if (!TextUtils.isEmpty(scene_)) {
                        scene = scene_
                    }
                }
            }
            val activityUniqueKey = getActivityViewingModule().getActivityUniqueKey(
                who,
                pageClassName
            )
            VIEWING_ACTIVITY_CURRENT_POSITION_MAP[activityUniqueKey] = currentPosition
            statisticsNumberOfClick(scene, currentPosition)
        } else {
            // Values of a HashMap<String, String> from Kotlin are non-null, so a listed page
            // always gets its fixed scene.
            if (NEAD_SCENE_OF_OPEN_NUMBER_STATISTICS != null &&
                NEAD_SCENE_OF_OPEN_NUMBER_STATISTICS!!.containsKey(
                        pageClassName
                )) {
                scene =
                        NEAD_SCENE_OF_OPEN_NUMBER_STATISTICS!!.get(
                                pageClassName
                        )
            }

            val activityUniqueKey = getActivityViewingModule().getActivityUniqueKey(
                    who,
                    pageClassName
            )
            VIEWING_ACTIVITY_CURRENT_POSITION_MAP[activityUniqueKey] = currentPosition
            statisticsNumberOfClick(scene, currentPosition)
        }

    }

    /**
     * Shortcut that always uses the "other" scene.
     */
    fun statisticsNumberOfClick(currentPosition: String) {
        statisticsNumberOfClick(
            "other",
            currentPosition
        )
    }

    /**
     * 统计一次点击，scene为空时按"other"处理
     *
     */
    fun statisticsNumberOfClick(
            scene: String?,
            currentPosition: String
    ) {
        Log.d(
                LOG_TAG,
                "statisticsNumberOfClick() scene = $scene , currentPosition = $currentPosition"
        )
        val mClickSerialNumber = XnTongjiUtils.getSerialNumber(
                ApplicationHelper.mAppContext,
                System.currentTimeMillis().toString() + Random().nextInt(10000)
        )
        val mAiServerPublicParmas =
            AiServerPublicParmasFactry.buildParams(
                "oclick",
                scene?:"other",
                "flexible",
                mClickSerialNumber
            )
        val extendParamJsonObj = JSONObject()
        extendParamJsonObj.put("currentPosition", currentPosition)
        extendParamJsonObj.put("activityType", "-1")
        extendParamJsonObj.put("activityUid", "-1")
        if (mAiServerPublicParmas != null) {
            mAiServerPublicParmas.setExtendParam(extendParamJsonObj)
        }
        Log.d(
                LOG_TAG,
                "statisticsNumberOfClick() createPublicParmas = $mAiServerPublicParmas"
        )
        val track = HttpServer.getAiServerParmastrackJson(mAiServerPublicParmas)
        ACTIVITY_VIEWING_MODULE_INSTANCE.statisticsNumberOfOpenOrClick(
            track
        )
    }

    @Deprecated("@FragmentViewingModuleImp.onFragmentDetach")
    fun onFragmentDetach(fragmentInstance: Fragment) {
        // fragmentInstance::class.java is the runtime class, the same as javaClass, so this key
        // matches the one statisticsNumberOfOpen used for the fragment, and removing it means that
        // fragment's end reports are dropped afterwards.
        val activityUniqueKey = getActivityViewingModule().getActivityUniqueKey(
            fragmentInstance,
            getActivityViewingModule().formatClassName(fragmentInstance::class.java.name)
        )
        // 移除掉相关缓存数据
        VIEWING_ACTIVITY_CURRENT_POSITION_MAP.remove(activityUniqueKey)
    }
}
