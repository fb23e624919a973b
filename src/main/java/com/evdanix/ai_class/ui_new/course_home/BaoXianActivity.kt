/*
 * Hosts a Flutter screen in an Android activity and serves it over one method channel. Launch
 * extras are copied into fields, and Dart later calls by method name to read those fields, app
 * info and user info, or to have the native side open live, replay, audio, service, web and dialog
 * screens. The engine comes from FlutterEngineCache under a fixed key, or is built and cached on
 * the spot, and provideFlutterEngine hands it over during super.onCreate. Replay requests use a
 * matching download task first, otherwise fetch course extra info and let jumpToReplay choose a
 * player by playType.
 */
package com.evdanix.ai_class.ui_new.course_home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.evdanix.ai_class.R
import com.evdanix.ai_class.api.ReuseAiClassApi
import com.evdanix.ai_class.dialog.MyKnowDialog
import com.evdanix.ai_class.entity.MengKeLiveInfo
import com.evdanix.ai_class.hepler.AiClassHelper
import com.evdanix.ai_class.hepler.CourseRecordHelper
import com.evdanix.ai_class.hepler.LivingVodHelperProxy
import com.evdanix.ai_class.hepler.SobotHelper
import com.evdanix.ai_class.hepler.UrlHostHelper
import com.evdanix.duiadown.DuiaDownData
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean
import com.evdanix.module_frame.ai_class.VideoPollingPost
import com.evdanix.module_frame.ai_class.VideoTJByCourseExtrainfoBean
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.helper.UrlConfig
import com.evdanix.tool_core.helper.UrlParamHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.utils.DateUtils
import com.evdanix.tool_core.utils.DebugHelper
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.entity.VideoCustomController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.HashMap
import pay.webview.PayWebActivity

/**
 * The activity never destroys its engine through FlutterActivity, because
 * shouldDestroyEngineWithHost returns false. The cached engine therefore outlives each instance,
 * unless onDestroy tears it down when h5js is 1.
 */
class BaoXianActivity : FlutterActivity() {
    /**
     * Only the value 1 is tested. It makes onDestroy destroy and uncache the engine, makes
     * onBackPressed also call finish, and stops onNewIntent from refreshing the class fields.
     */
    var h5js = 0

    var classId = 0

    /**
     * Sent to Dart in initBaoxianInfo, used in the release extra-info request and in the transfer,
     * rebuild, agreement and delay-service jumps.
     */
    var classStudentId = 0

    /**
     * Converted to Long for the service call and passed as the sku of every live and replay
     * launch.
     */
    var skuId = 0

    /**
     * Only forwarded to Dart. The local val classType inside the jumpLiving callback shadows it.
     */
    var classType = 0

    /**
     * 保险id
     */
    var insureId = 0

    /**
     * Read from the launch extras with default 0 and only forwarded to Dart through
     * initBaoxianInfo.
     */
    var claimStatus = 0

    /**
     * Set each time initDataBeforeView runs. It replaces the previous handler for the same channel
     * name on the shared engine, so calls go to the newest activity.
     */
    var methodChannel: MethodChannel? = null

    /**
     * 期id
     */
    var periodId = 0

    /**
     * Most channel branches need it non-null. When it is null they show a parameter-error toast or
     * quietly do nothing.
     */
    var classListBean: ClassListBean? = null
    /**
     * Created lazily by the first video statistics callback and then reused for every later report
     * from this activity.
     */
    var videoPollingPost: VideoPollingPost? = null


    /**
     * Defaults to 1 when the extra is missing. It is refreshed on every onNewIntent, even when
     * h5js is 1.
     */
    var projectType= 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bar starts transparent with dark icons. Dart can switch this later through the two
        // ImmersionBar channel methods.
        initImmersionBar()


        // super.onCreate has already run provideFlutterEngine by this point. The channel handler
        // only reads these fields when Dart calls, so the values read here are still the ones it
        // reports.
        h5js = intent.getIntExtra("h5js", 0)
        projectType = intent.getIntExtra("projectType", 1)
        classType = intent.getIntExtra("classType", 0)//班级角色
        insureId = intent.getIntExtra("insureId", 0)//保险id
        periodId = intent.getIntExtra("periodId", 0)//期id
        skuId = intent.getIntExtra("skuId", 0)//skuId
        classStudentId = intent.getIntExtra("classStudentId", 0)
        classId = intent.getIntExtra("classId", 0)//classId
        // A missing extra leaves it null, which disables the branches that need class data.
        classListBean = intent.getParcelableExtra("classListBean")
        claimStatus = intent.getIntExtra("claimStatus", 0)
        Log.e("BaoXianActivity", "h5js  onCreate")

    }


    fun initImmersionBar() {
        ImmersionBar.with(this)?.fitsSystemWindows(false)?.statusBarDarkFont(true)?.transparentStatusBar()?.statusBarColor(R.color.transparent)?.hideBar(BarHide.FLAG_SHOW_BAR)?.init()
    }


    override fun onDestroy() {
        super.onDestroy()
        // With any other h5js value the engine stays in the cache, and the next activity reuses it
        // with its Dart state still loaded.
        if (h5js == 1) {
            if (FlutterEngineCache.getInstance().get("duia_baoxian_xn") != null) {
                FlutterEngineCache.getInstance().get("duia_baoxian_xn")?.destroy()
            }
            // Removing the key after destroy makes the next initDataBeforeView build a fresh
            // engine instead of reusing a dead one.
            FlutterEngineCache.getInstance().remove("duia_baoxian_xn")
        }
    }

    override fun onResume() {
        super.onResume()
        // MobclickAgent records page start and session resume here. onPause must record the
        // matching end, or the analytics page times never close.
        MobclickAgent.onPageStart("BaoXianActivity")
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("BaoXianActivity")
        MobclickAgent.onPause(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (h5js == 1) {
            this.finish()
        }
    }

    override fun onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed()
        Log.e("BaoxianActivity", "onFlutterUiDisplayed 第一帧初始化好")
    }

    /**
     * Returns the cached engine if one exists, otherwise builds one, points its first route at the
     * screen's route, starts the default Dart entrypoint and caches it. In both cases it registers
     * crash reporting and the channel handler on that engine. Called only from
     * provideFlutterEngine.
     */
    fun initDataBeforeView(): FlutterEngine {
        Log.e("BaoxianActivity", "通道初始化")
        var flutterEngine: FlutterEngine? = FlutterEngineCache.getInstance().get("duia_baoxian_xn")
        //如果通过FlutterEngineCache取得的flutterEngine为空，我们手动创建一个重新走:
        if (flutterEngine == null) {
            flutterEngine = FlutterEngine(this)
            val dartExecutor = flutterEngine.dartExecutor
            val navigationChannel = flutterEngine.navigationChannel
            // The route must be set before the Dart entrypoint runs, because the app reads its
            // initial route at startup.
            navigationChannel?.setInitialRoute("duia_baoxian")
            dartExecutor?.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
            FlutterEngineCache.getInstance().put("duia_baoxian_xn", flutterEngine)
            Log.e("BaoxianActivity", "application初始化的引擎为空了，这里重新设置")
        } else {
            Log.e("BaoxianActivity", "保险引擎用的是application初始化的")
        }
        AiClassFrameHelper.getInstance().registerBuglyForAudioFlutter(flutterEngine)
        methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "com.evdanix.baoxian/bxChannel")
        // Only initBaoxianInfo, getAppinfo, getUserInfo and getSystemTime reply through result.
        // The other methods send nothing back, and unknown method names fall through with no
        // reply.
        methodChannel!!.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
            //flutter传来的参数按json解析
            val jsonObject = if (call.arguments != null && !TextUtils.isEmpty(call.arguments.toString())) {
                JSONObject.parseObject(call.arguments.toString())
            } else {
                null
            }
            if (call.method == "blackBarFontImmersionBar") {
                // This variant uses a white bar with dark icons. whiteBarFontImmersionBar uses a
                // transparent bar with light icons.
                ImmersionBar.with(this)?.fitsSystemWindows(false)?.statusBarDarkFont(true)?.transparentStatusBar()?.statusBarColor(R.color.white)?.hideBar(BarHide.FLAG_SHOW_BAR)?.init()
            } else if (call.method == "whiteBarFontImmersionBar") {
                ImmersionBar.with(this)?.fitsSystemWindows(false)?.statusBarDarkFont(false)?.transparentStatusBar()?.statusBarColor(R.color.transparent)?.hideBar(BarHide.FLAG_SHOW_BAR)?.init()
            } else if (call.method == "initBaoxianInfo") {
                // The map is sent as one JSON string, not a platform map, so Dart must decode it.
                // classTypeId is added only when classListBean is present.
                val map = HashMap<String, Any>()
                map["classId"] = classId

                map["insureId"] = insureId
                map["periodId"] = periodId
                map["studentId"] = AccountManager.getStudentId()
                map["classStudentId"] = classStudentId
                map["skuId"] = skuId
                map["classType"] = classType
                map["claimStatus"] = claimStatus
                map["projectType"] = projectType

                if (classListBean != null) {
                    map["classTypeId"] = classListBean!!.classTypeId
                    Log.e("BaoXianActivity", "classTypeId:" + classListBean!!.classTypeId + " userId:" + AccountManager.getUserId())
                }

                result.success(Gson().toJson(map))
            } else if (call.method == "getAppinfo") {
                val map = HashMap<String, Any>()
                map["appVersion"] = AppEnvironment.getVersionName()
                map["signtoken"] = AppEnvironment.getDeviceId()
                map["appType"] = AppEnvironment.getAppType()
                // Two specific environment codes map to the labels "test" and "rdtest". Every
                // other code is reported as "release".
                map["api_env"] = if (AppEnvironment.getEnvCode() == 127474) "test" else if (AppEnvironment.getEnvCode() == 193010) "rdtest" else "release"
                map["isIPad"] = 0
                result.success(Gson().toJson(map))
            } else if (call.method == "getUserInfo"){
                val map = HashMap<String, Any>()
                map["userId"] = com.evdanix.frame.AccountManager.getUserId()
                map["username"] = com.evdanix.frame.AccountManager.getUserName()
                map["picUrl"] = com.evdanix.frame.AccountManager.getUserPic()
                map["vipLev"] = FrameHelper.getVipLevel(this)
                Log.e("flutterjson-user",Gson().toJson(map).toString())

                // Calling toString on the JSON string changes nothing. The reply is the same kind
                // of JSON text as the other branches.
                result.success(Gson().toJson(map).toString())
            }else if (call.method == "jumpLiving"){//跳转直播
                val classCourseId = jsonObject?.getLong("classCourseId")
                // Three guards apply: a missing key, a zero id or a null classListBean each fall
                // to the parameter-error toast. The id is a Long in JSON but is passed on as Int.
                if (classCourseId != null && classCourseId != 0L && classListBean != null) {
                    AiClassFrameHelper.getCourseExtraInfo(classCourseId.toInt(), classListBean!!.classStudentId, classListBean!!.classTypeId, object : MVPModelCallbacks<CourseExtraInfoBean?> {
                        override fun onSuccess(t: CourseExtraInfoBean?) {
                            val classType = t?.classType
                            // The match ignores case, so "interview_class" also takes this path.
                            // Any other or null classType is treated as a network class.
                            if ("INTERVIEW_CLASS".equals(classType, true)) {//面授课
                                if (t != null && t.type == 2) {
                                    ToastHelper.show("请到官网上课")
                                    return
                                }
                                LivingVodHelperProxy.toMNChapterLiving(classListBean!!.classId.toLong(), classListBean!!.todayCourseId, t)
                            } else {//网络课
                                if (classListBean != null && t != null) {
                                    // classId is passed in both class-id slots. The schedule
                                    // titles and times come from the fetched extra info, and the
                                    // chat flag is true only when classChat is 1.
                                    AiClassFrameHelper.playCourseLiving(false, classId, classId, classListBean!!.todayCourseId, classListBean!!.classTypeTitle,
                                        t.scheduleChapterName, t.scheduleLectureName,
                                        t.startTime, t.endTime, classListBean!!.classTypeId.toString(), classListBean!!.classChat == 1,
                                        classListBean!!.redpackNotice, t.type, t,skuId)
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            ToastHelper.show("数据获取失败，请点击重试")
                        }

                        override fun onException(t: BaseModel<*>?) {
                            ToastHelper.show("数据获取失败，请点击重试")
                        }
                    })
                } else {
                    ToastHelper.show("保险跳直播参数错误")
                }
            }else if (call.method == "jumpPlayback"){//跳转回放
                val courseId = jsonObject?.getLong("classCourseId")
                val courseName = jsonObject?.getString("courseName")
                val chapterName = jsonObject?.getString("chapterName")
                // Replays need a non-zero classCourseId and classListBean. courseName and
                // chapterName may be null and are only used for the online video statistics bean.
                if (courseId != null && courseId !=0L && classListBean != null){
                    //下载的
                    var downTaskEntity=run {
                        for (entity in DuiaDownData.getDownTasks().values) {
                            if (entity.courseId == courseId && entity.classID == classId.toString()) {
                                return@run entity
                            }
                        }
                        null
                    }
                    if (downTaskEntity!=null){//播放下载的资源
                        if (downTaskEntity.downType == 30) {//音频回放
                            AiClassHelper.playAudioCache(classListBean!!.classId, courseId,
                                downTaskEntity.customJson,
                                classListBean!!.skuId,downTaskEntity.className,
                                downTaskEntity.chapterId,
                                downTaskEntity.chapterName, downTaskEntity.chapterOrder, downTaskEntity.video_videoLength, downTaskEntity.fileName)
                        } else if (downTaskEntity.downType == 99) {//离线视频
                            AiClassHelper.playVideoOffline(downTaskEntity)
                        } else {// 回放录制视频
                            // downType 20 maps to player type 1 with the file path as is. Any
                            // other type maps to 2, and "record.xml" is appended unless the path
                            // already contains it. For example, "/d/c9" becomes
                            // "/d/c9/record.xml".
                            val downType: Int
                            val recordUrl: String?
                            if (downTaskEntity.downType == 20) {//录播
                                downType = 1
                                recordUrl = downTaskEntity.filePath
                            } else {
                                downType = 2
                                recordUrl = if (downTaskEntity.filePath.contains("record.xml")) {
                                    downTaskEntity.filePath
                                } else {
                                    downTaskEntity.filePath + File.separator + "record.xml"
                                }
                            }
                            // For a local record, class, course and sku ids all come from the
                            // download task, not the activity fields. The extra info is rebuilt
                            // from the task's saved customJson.
                            AiClassFrameHelper.playCourseRecord(downTaskEntity.classArg1 == 2,
                                downTaskEntity.classID.toInt(),
                                downTaskEntity.classID.toInt(),
                                downTaskEntity.courseId.toInt(),
                                downTaskEntity.className,
                                downTaskEntity.chapterName,
                                downTaskEntity.courseName,
                                null,
                                null,
                                downTaskEntity.column2,
                                true,
                                downType,
                                true,
                                recordUrl,
                                Gson().fromJson(downTaskEntity.customJson, CourseExtraInfoBean::class.java),
                                    downTaskEntity.skuId.toInt(),null
                            )
                        }
                    }else{//播放线上资源
                        // Debug builds fetch the extra info asynchronously with
                        // classListBean.classStudentId. The other branch builds the request itself
                        // with this activity's classStudentId.
                        if (DebugHelper.isDebug()) {//debug模式
                            AiClassFrameHelper.getCourseExtraInfo(courseId.toInt(), classListBean!!.classStudentId, classListBean!!.classTypeId, object : MVPModelCallbacks<CourseExtraInfoBean?> {
                                override fun onSuccess(t: CourseExtraInfoBean?) {
                                    if (t != null) {
                                        jumpToReplay(courseId, t, courseName, chapterName)
                                    } else {
                                        ToastHelper.show("数据获取失败，请点击重试")
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    ToastHelper.show("数据获取失败，请点击重试")
                                }

                                override fun onException(t: BaseModel<*>?) {
                                    ToastHelper.show("数据获取失败，请点击重试")
                                }
                            })
                        } else {
                            val url = UrlConfig.getKetangApiUrl() + "classes/course/extraInfo"
                            val urlParams: MutableMap<String?, String?> = HashMap()
                            urlParams["courseId"] = courseId.toString()
                            urlParams["classStudentId"] = classStudentId.toString()
                            urlParams["classTypeId"] = classListBean!!.classTypeId.toString()
                            // UrlParamHelper builds the query URL and decryptResponse returns its
                            // body as JSON. TypeToken keeps the generic BaseModel type so Gson can
                            // fill resInfo as CourseExtraInfoBean.
                            val urlBuild = UrlParamHelper.buildUrl(url, urlParams)
                            val response = Gson().fromJson<BaseModel<CourseExtraInfoBean?>>(UrlParamHelper.decryptResponse(urlBuild), object : TypeToken<BaseModel<CourseExtraInfoBean?>?>() {}.type)
                            // A null response or a null resInfo both end in the retry toast, so
                            // jumpToReplay always gets a non-null bean.
                            if (response != null && response.resInfo != null) {
                                jumpToReplay(courseId, response.resInfo!!, courseName, chapterName)
                            } else {
                                ToastHelper.show("数据获取失败，请点击重试")
                            }
                        }
                    }
                }else{
                    ToastHelper.show("保险跳回放参数错误")
                }
            }else if (call.method == "jumpBusinessPointsQQ"){//咨询业务对接人
                Log.e("BaoXianActivity","classListBean?.hasService"+classListBean?.hasService)
                // Connectivity is checked first, so the offline toast wins over the no-service
                // toast.
                if (!NetworkUtils2.isNetworkConnected(this)) {
                    ToastHelper.show(getString(R.string.ai_str_duia_d_net_error_tip))
                } else {
                    // Service opens only when hasService is exactly 1. The class schedule id is
                    // passed as a string.
                    if (classListBean != null && classListBean!!.hasService == 1) {
                        SobotHelper.serviceByNet(this, 15855875, skuId.toLong(), null, classListBean!!.classScheduleId.toString())
                    } else {
                        ToastHelper.show("暂未开通教务服务")
                    }
                }
            }else if (call.method == "jumpTransferClass"){//转班
                // fastjson getIntValue gives 0 for a missing key. The two writes below overwrite
                // the activity fields, so a later initBaoxianInfo reports the Dart-supplied
                // values.
                val courseId = jsonObject?.getIntValue("courseId")
                insureId = jsonObject?.getIntValue("insureId")!!
                periodId = jsonObject?.getIntValue("periodId")!!
                Log.e("flutter","insureId:$insureId  periodId:$periodId")
                if (courseId != null && classListBean != null) {
                    // Transfer and rebuild differ only in the mode argument, 1 here and 2 in
                    // jumpRebuild. Both need a non-null classListBean.
                    UrlHostHelper.jumpToPrivilegeWapNew(this,1,classId,classStudentId.toLong(),classListBean!!.classTypeId,periodId,courseId)
                }
            }else if (call.method == "jumpRebuild"){//重建
                val courseId = jsonObject?.getIntValue("courseId")
                insureId = jsonObject?.getIntValue("insureId")!!
                periodId = jsonObject?.getIntValue("periodId")!!
                Log.e("flutter","insureId:$insureId  periodId:$periodId")
                if (courseId != null && classListBean != null) {
                    UrlHostHelper.jumpToPrivilegeWapNew(this,2,classId,classStudentId.toLong(),classListBean!!.classTypeId,periodId,courseId)
                }
            }else if (call.method == "jumpDownApp"){//不做处理
            }else if (call.method == "showToast") {
                // A missing message, or missing arguments, shows no toast.
                jsonObject?.getString("message")?.let {
                    ToastHelper.show(it)
                }
            }else if (call.method == "exitflutter") {
                // finish alone does not destroy the cached engine. That happens in onDestroy, and
                // only when h5js is 1.
                this.finish()
            }else if (call.method == "gotoServiceAgreementDuia") {//保险服务协议
                if(classListBean!=null){
                    UrlHostHelper.jumpToUpInsurance(this, classId.toString(), classListBean!!.orderId.toString(), classStudentId.toString(), skuId.toString(),classListBean!!.hasService)
                }
            }else if (call.method == "getSystemTime") {//获取手机时间
                val map = HashMap<String, Any>()
                map["time"] = TimeHelper.getSystemTime()
                result.success(Gson().toJson(map))
            }else if (call.method == "jumpDelayServiceH5") {//理论延期服务h5
                // Returning from the labelled lambda ends only this call and leaves the handler
                // registered.
                if (classListBean == null) {
                    ToastHelper.show("理论延期服务参数错误")
                    return@setMethodCallHandler
                }
                val intent = Intent(AppContextHelper.getContext(), PayWebActivity::class.java)
                var h5Url = ""
                // The page base is picked by the same two environment codes as api_env in
                // getAppinfo, with release as the fallback.
                if (AppEnvironment.getEnvCode() == 193010) {//rd===========
                    h5Url = "https://muc.rd.edu-platform.example/postpone"
                } else if (AppEnvironment.getEnvCode() == 127474) {//测试==================
                    h5Url = "https://muc.test.edu-platform.example/postpone"
                } else {//正式===
                    h5Url = "https://muc.edu-platform.example/postpone"
                }
                // Query values are joined as raw text without encoding, and os is always 2.
                intent.putExtra("url", h5Url + "?classId=" + classId + "&classStudentId=" + classStudentId + "&classTypeId=" + classListBean!!.classTypeId + "&skuId=" + skuId + "&hasService=" + classListBean!!.hasService + "&appType=" + AppEnvironment.getAppType() + "&os=2")
                // The intent is built from the application context rather than this activity, and
                // it carries the new-task flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }else if (call.method == "showPassDelayServiceDialog") {//理论延期服务-延期时间已过，展示弹窗
                // showTime is read as a Long and formatted with the "yyyy.MM.dd" pattern before
                // the dialog shows it. If MyKnowDialog.create returns null, nothing is shown.
                val time = jsonObject?.getLong("showTime")
                Log.e("BaoXianActivity", "showTime" + time)
                val dialog = MyKnowDialog.create(false, false,
                    17)
                dialog?.let {
                    time!!.let {
                        val dateTime = DateUtils.getFormatDate(it, "yyyy.MM.dd")
                        dialog.setDelayTime(dateTime)
                    }

                }
                dialog?.showDialog()
            }

        }

        return flutterEngine
    }

    /**
     * Chooses a player from playType. Types 1 and 3 open the record player, 2 and 6 open the
     * transfer video player with statistics reporting, 7 opens the audio page, and 5 fetches play
     * credentials and starts a player by reflection. Any other value does nothing.
     */
    fun jumpToReplay(courseId: Long, extraInfoBean: CourseExtraInfoBean, courseName: String?, chapterName: String?) {
        when (extraInfoBean.playType) {
            3,
            1 -> {
                AiClassFrameHelper.playCourseRecord(false, classId, classId, courseId.toInt(),
                        classListBean?.classTypeTitle, extraInfoBean.scheduleChapterName, extraInfoBean.scheduleLectureName,
                        extraInfoBean.startTime, extraInfoBean.endTime, classListBean?.classTypeId?.toString(), classListBean?.classChat == 1,
                    extraInfoBean.type, false, null, extraInfoBean,skuId,null)
            }
            2,
            6 -> {
                // A duration of zero or less falls back to 120. For example, 0 gives 120, and 45
                // stays 45 for the statistics callback interval.
                var tt = if (extraInfoBean.dataTransmissionDuration <= 0) 2 * 60 else extraInfoBean.dataTransmissionDuration
                VideoTransferHelper.getInstance().setClassVideoTongjiCallback(tt) { s: String, duration: Long, sign: Int, step: Int ->
                    //视频上报
                    if (videoPollingPost == null) {
                        videoPollingPost = VideoPollingPost()
                    }
                    // Each callback decodes the JSON that the player echoes back into the
                    // statistics bean and reports it with the given duration.
                    videoPollingPost!!.requestVideo(duration, Gson().fromJson(s, VideoTJByCourseExtrainfoBean::class.java))
                }
                // Saved progress is looked up by class, course and student id. With no record,
                // progress, length and max progress all start at 0.
                val videoRecord = CourseRecordHelper.getInstance().getRecordById(classId, courseId, AccountManager.getStudentId().toInt())
                var p = if (videoRecord != null) videoRecord.progress else 0
                var v = if (videoRecord != null) videoRecord.videoLength else 0
                var m = if (videoRecord != null) videoRecord.maxProgress else 0
                // The bean gets v times 1000, so a saved length of 300 is stored as 300000, while
                // the controller below receives v unscaled.
                var beanJson = VideoTJByCourseExtrainfoBean(-1, courseName, chapterName, classId, 0, courseId, extraInfoBean.courseLectureId.toInt(), extraInfoBean.type, v * 1000L, m, extraInfoBean)
                VideoTransferHelper.getInstance().gotoVideoPlay(
                    VideoCustomController(
                        courseId,
                        extraInfoBean.scheduleLectureName,
                        v,
                        p.toLong(),
                        1,
                        extraInfoBean.courseLectureId.toString(),
                        "",
                        Gson().toJson(beanJson)
                    )
                )
            }
            7 -> {//音频
                // The audio list must be set before jumpAudioPage, since the page is opened
                // without any course arguments.
                AiClassHelper.setClassAudioList(extraInfoBean, classId, courseId)
                AiClassFrameHelper.getInstance().jumpAudioPage(this)
            }
            5 -> {
                ReuseAiClassApi.getMengKeLiveInfo(AccountManager.getUserId(), extraInfoBean.courseLectureId.toString(), object : MVPModelCallbacks<MengKeLiveInfo?> {
                    override fun onSuccess(mengKeLiveInfo: MengKeLiveInfo?) {
                        if (mengKeLiveInfo != null) {
                            try {
                                // The player activity is found by class name at runtime. If that
                                // class is not in the build, the exception is caught and nothing
                                // opens.
                                val aClass = Class.forName("com.aliyun.vodplayerview.activity.DuiaAliyunPalyerActivity")
                                val intent = Intent(this@BaoXianActivity, aClass)
                                intent.putExtra("vid", mengKeLiveInfo.vid)
                                intent.putExtra("playAuth", mengKeLiveInfo.playauth)
                                intent.putExtra("classId", classId)
                                intent.putExtra("courseId", courseId.toInt())
                                intent.putExtra("lectureId", extraInfoBean.courseLectureId.toInt())
                                intent.putExtra("chapterId", extraInfoBean.scheduleChapterId)
                                startActivity(intent)
                            } catch (e: ClassNotFoundException) {
                                e.printStackTrace()
                            }
                        } else {
                            ToastHelper.show("无课程信息")
                        }
                    }

                    // Errors and exceptions from the credential request are ignored, so a failed
                    // request shows no feedback.
                    override fun onError(e: Throwable) {}

                    override fun onException(baseModel: BaseModel<*>?) {}
                })
            }
            else -> {
            }
        }
    }

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        // FlutterActivity calls this inside super.onCreate. Returning a non-null engine means it
        // uses this one instead of creating its own.
        return initDataBeforeView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
         // h5js and projectType are refreshed on every new intent. When h5js is 1, the class
         // fields keep the values from the earlier launch.
         h5js = intent.getIntExtra("h5js", 0)
          projectType = intent.getIntExtra("projectType", 1)
        Log.e("BaoXianActivity", "h5jszzzzh5js$h5js")
        if (h5js != 1) {
            classType = intent.getIntExtra("classType", 0)//班级角色
            insureId = intent.getIntExtra("insureId", 0)//保险id
            periodId = intent.getIntExtra("periodId", 0)//期id
            skuId = intent.getIntExtra("skuId", 0)//skuId
            classStudentId = intent.getIntExtra("classStudentId", 0)
            classId = intent.getIntExtra("classId", 0)//classId
            claimStatus = intent.getIntExtra("claimStatus", 0)
            classListBean = intent.getParcelableExtra("classListBean")
        }
    }

    override fun getInitialRoute(): String {
        //这里修改flutter打开的url，必须是flutter的指定路由！
        return "duia_baoxian"
    }

    /**
     * false keeps the cached engine alive across instances. onDestroy decides teardown from h5js.
     */
    override fun shouldDestroyEngineWithHost(): Boolean {
        return false
    }
}
