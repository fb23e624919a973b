/*
 * Bridges two Flutter engines on a video screen to native code. Each engine gets a method channel
 * whose handler switches on the numeric "action" argument, and an event channel whose sink is kept
 * so native code can push events back. Calls from the main engine update shared state, such as the
 * current FlutterVideo, practice data, question banks, lecture ids and progress, and either answer
 * through MethodChannel.Result or post to MutableLiveData fields for observers. A play request
 * leads to getVideoUrl, which fetches stream addresses with RxJava, retries once on the other
 * line, and posts an empty list if that also fails. initFlutterEngine must run before anything
 * reads mContext or flutterEngine, and duiavideoplayer and videoData must be assigned before the
 * actions that dereference them.
 */
package com.evdanix.duiavideomodule.viewmodel

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.evdanix.duiavideomiddle.bean.Lecture
import com.evdanix.duiavideomiddle.bean.Video
import com.evdanix.duiavideomiddle.bean.VideoUrlInfoBean
import com.evdanix.duiavideomiddle.dao.UploadBeanOprDao
import com.evdanix.duiavideomiddle.dao.VideoListDao
import com.evdanix.duiavideomiddle.net.apiService
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer
import com.evdanix.duiavideomiddle.utils.ConfigManager
import com.evdanix.duiavideomiddle.utils.ResultObserver
import com.evdanix.duiavideomodule.R
import com.evdanix.duiavideomodule.fragments.dialogfragment.VideoLecureChangeDialog
import com.evdanix.duiavideomodule.fvengine.LikesFlutterViewEngine
import com.evdanix.duiavideomodule.utils.FlutterHelper
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.modulevideo.utils.Debuger
import com.evdanix.onlineconfig.core.OnlineConfig
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.PosterManager
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.utils.LogUtils
import com.evdanix.video.model.DataPractice
import com.evdanix.video.model.FlutterQbank
import com.evdanix.video.model.FlutterVideo
import com.evdanix.videotransfer.entity.VideoCustomController
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves as the StreamHandler for the main engine's event channel only; the likes engine registers
 * its own anonymous handler, so the two sinks never overwrite each other.
 */
class FlutterViewModel: BaseViewModel(), EventChannel.StreamHandler{
    /**
     * onListen sets this and onCancel clears it; every push uses ?. or a null check, so events are
     * dropped while Flutter is not listening.
     */
    var eventsink: EventChannel.EventSink?= null // 发消息给flutter的消息通道
    /**
     * Written only by the anonymous handler in initLikeFlutterEngine. Action 120 from the main
     * engine pushes through it, so the main page can refresh the likes page.
     */
    var likesEventsink: EventChannel.EventSink?= null // 发消息给flutter的消息通道 (一键三连flutter flutter页面 与 之前的flutter页面不是同一个的时候需要单开一个eventsink)
    /**
     * Assigned first in initFlutterEngine. Action 111 casts it to AppCompatActivity to show a
     * dialog, so that path needs an activity context.
     */
    lateinit var mContext: Context
    /**
     * Replaced as a whole by action 110 from a JSON array; null until that call arrives.
     */
    var flutterQbanks: java.util.ArrayList<FlutterQbank>? =  null //选择题的题库列表
    /**
     * Never assigned in this class. Actions 114 and 601 dereference it with !!. flutterPageInit
     * sends course_id as the text "null" when it is unset, because toString() on a null receiver
     * returns "null".
     */
    var videoData: VideoCustomController? = null
    /**
     * Filled by action 112 (fastjson parse of Flutter's outline) or action 114 (local DAO record);
     * getPlayRecordMath searches it for the current lecture.
     */
    var videoVo: Video? = null
    /**
     * Replaced on every action 101; its courseId and id drive getVideoUrl, and its id is compared
     * and stored by the action 111 dialog bookkeeping.
     */
    var flutterVideo : FlutterVideo? = null //从flutter请求返回的参数
    /**
     * Read-only alias that always returns the current eventsink, including null after onCancel.
     */
    val flutterEventsink: EventChannel.EventSink?
        get () = eventsink
    var exampointMap: java.util.ArrayList<HashMap<String, Any>>? = null
    /**
     * lateinit, assigned outside this class; actions 111 and 602 read progressPosition, so they
     * throw UninitializedPropertyAccessException if they arrive first.
     */
    lateinit var duiavideoplayer: DuiaVideoPlayer
    /**
     * Cleared at the start of each action 100, so an empty practice map leaves it null rather than
     * keeping the previous practice.
     */
    var mDataPractice : DataPractice?= null
    /**
     * Posted from action 103 and from the question-bank button of the action 111 dialog.
     */
    var qbankClickEvent: MutableLiveData<FlutterQbank> = MutableLiveData()//跳转题库的事件
    var yjslHudongSuccess: MutableLiveData<Boolean> = MutableLiveData()//一键三连新增互动标签成功回调
    /**
     * Set with value rather than postValue; LiveData allows that only on the main thread, where
     * method-call handlers run.
     */
    var feedBackShow: MutableLiveData<Boolean> = MutableLiveData()//flutter主动请求视频反馈弹框
    /**
     * Receives only action 108 payloads, unchanged from what Flutter sent.
     */
    var dirClickEvent: MutableLiveData<HashMap<String, Any>> = MutableLiveData()//目录或讲义的点击事件，包含type，跳转类型
    /**
     * Shared by actions 109 and 704, so observers cannot tell which one fired.
     */
    var tableContentClickEvent: MutableLiveData<HashMap<String, Any>> = MutableLiveData()//横屏目录的点击事件
    var courseLectureLiveData: MutableLiveData<Video> = MutableLiveData()//课程信息
    lateinit var flutterEngine: FlutterEngine
    lateinit var likesFlutterEngine: FlutterEngine//一键三连二级页面
    /**
     * Gets the fetched list, or an empty list once both lines have failed, so an empty list
     * signals failure to observers.
     */
    var videoUrlInfosLiveData: MutableLiveData<List<VideoUrlInfoBean>> = MutableLiveData()
    /**
     * Reset to false by each action 101 and set to true by changeVideoUrlLin, so one play request
     * gets at most one line switch.
     */
    var changeLineState = false //切线判断  默认第一次的时候没有切线，第二次访问接口的时候切线
    /**
     * Stays -1 until action 113 stores the id Flutter sends.
     */
    var lastLetureId: Int  = -1
    /**
     * Both stay -1 until a second play request arrives. Example: with lecture 7 playing at watch
     * time 300 when Flutter asks for lecture 9, these become 7 and 300, and action 509 for lecture
     * 7 uses them.
     */
    var previousLetureId: Int  = -1             //上一课的lectureid
    var previousLetureTimeProgress: Int  = -1   //上一课的播放进度
    /**
     * Both default to 1 and may be replaced from online config in initOnlineConfigParm;
     * changeVideoUrlLin picks the retry line from videoLine, not from the line that just failed.
     */
    var videoType = 1
    var videoLine = 1
    /**
     * Evaluated on every read: the two listed environment values map to "test" and "rdtest", and
     * anything else maps to "release". Sent as dev_env by flutterPageInit.
     */
    val devEnv: String
        get() = if (AppEnvironment.getEnvironment() == 127474) "test" else if (AppEnvironment.getEnvironment() == 193010) "rdtest" else "release"
    /**
     * Created and attached to the activity at the end of initLikeFlutterEngine.
     */
    lateinit var likesflutterViewEngine: LikesFlutterViewEngine//一键三连二层级

    /**
     * flutter引擎初始化
     */
    fun initFlutterEngine(context: Context) {
        // Must come before initOnlineConfigParm, which reads mContext.
        this.mContext = context
        // Runs before any play request, so the first getVideoUrl already uses the configured line
        // and type.
        initOnlineConfigParm()
        //初始化flutter引擎
        flutterEngine = FlutterEngine(context)
        //更改flutter导航页路由的starting节点
        flutterEngine.navigationChannel.setInitialRoute("/new/video/video_list")
        //通过默认dart程序的入口点运行dart程序
        flutterEngine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        //缓存flutter引擎
        FlutterEngineCache.getInstance().put("vieoHomeEngine", flutterEngine)
        //注册插件
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        FlutterHelper.initFlutterThrowAbleChannel(flutterEngine, context)
        //设置方法通道，获取内容
        MethodChannel(flutterEngine.dartExecutor, "com.evdanix.flutter.flutter_module_video/method").setMethodCallHandler { call, result ->
            if (call.method == "weChat") {
                //获取Flutter传过来的参数
                val action: Int = call.argument("action")!!
                // Its shape depends on the action: a map for most actions and a list for 110. Each
                // branch casts it to the shape it expects, so Flutter must send exactly that
                // shape.
                val content: Any? = call.argument("content")
                // Only action 108 passes it on.
                val describe: String? = call.argument("describe")
                // Only actions 110, 111, 114, 500, 508, 509, 601 and 602 answer through result;
                // every other branch only changes state, posts LiveData or fires events.
                when (action) {
                    100 -> {
                        //接收练习数据
                        val contentMap = content as HashMap<String, Any>
                        // Cleared before parsing, so a failed or empty payload never leaves stale
                        // practice data behind.
                        mDataPractice = null
                        if (contentMap.isNotEmpty()) {
                            // The map is turned into JSON text because Gson maps text, not a
                            // HashMap, onto DataPractice.
                            val practiceJson = JSONObject(contentMap)
                            mDataPractice = GsonUtils.fromJson(practiceJson.toString(), DataPractice::class.java)
                            Debuger.printfLog(practiceJson.toString())
                        }
                    }

                    101 -> {
                        //播放视频
                        if(flutterVideo!=null){
                            // Captured before flutterVideo is replaced: the outgoing lecture's id
                            // and the watch time from VideoPlayerTimeTask.getWatchTime(), which
                            // action 509 later compares against.
                            previousLetureId = flutterVideo!!.id
                            previousLetureTimeProgress = VideoPlayerTimeTask.getWatchTime()
                        }
                        val contentMap = content as HashMap<String, Any>
                        val receverVideoJson = JSONObject(contentMap).toString()
                        // Same map-to-JSON-to-Gson round trip as action 100; it overwrites the
                        // current video for getVideoUrl and action 111.
                        flutterVideo = GsonUtils.fromJson(receverVideoJson, FlutterVideo::class.java)
                        // The lecture's exam points, as Flutter sent them, for the practice entry.
                        exampointMap = (contentMap["examPoints"] as? List<HashMap<String, Any>>)?.let { ArrayList(it) }
                        // Resetting here gives the new video its own single line-switch retry.
                        changeLineState = false
                        // Asynchronous; the addresses arrive later through videoUrlInfosLiveData,
                        // not through result.
                        getVideoUrl(videoLine, videoType)
                        Debuger.printfLog("播放视频")
                    }

                    102 ->
                        //退出登录
                        Debuger.printfLog("退出登录")

                    103 -> {
                        //去做题
                        if (!AccountManager.isLogin()) {
                            // When the user is not logged in, event 1 is posted instead and the
                            // question bank is not parsed; action 108 follows the same rule.
                            ConfigManager.getInstance().postEvent(1)
                        } else {
                            val contentMap = content as HashMap<String, Any>
                            val receverVideoJson = JSONObject(contentMap).toString()
                            // Parsed from the same map round trip, then handed to observers
                            // through qbankClickEvent.
                            val flutterQbank = GsonUtils.fromJson(receverVideoJson, FlutterQbank::class.java)
                            qbankClickEvent.postValue(flutterQbank)
                            Debuger.printfLog("去做题")
                        }
                    }
                    104 ->
                        //查看学习报告
                        Debuger.printfLog("查看学习报告")

                    105 -> {
                        //观看视频
                        val contentMap = content as HashMap<String, Any>
                        val receverVideoJson = JSONObject(contentMap).toString()
                        val video = GsonUtils.fromJson(receverVideoJson, FlutterVideo::class.java)
                        Debuger.printfLog("观看视频")
                    }
                    106 ->
                        //去提示
                        Debuger.printfLog("去提示")

                    107 -> {
                        //从相关推荐中点击广告
                        val contentMap = content as HashMap<String, Any>
                        val receverVideoJson = JSONObject(contentMap).toString()
                        // Parsed from the same map round trip into a PosterBean.
                        val posterBean = GsonUtils.fromJson(receverVideoJson, PosterBean::class.java)
                        Log.e("相关推荐点击的广告内容-转换后实体",JSON.toJSONString(posterBean))
                        // The position is overwritten with -3 before PosterManager handles the
                        // click, whatever Flutter sent.
                        posterBean.position = -3
                        PosterManager.handlerPosterClick(context,posterBean)
                        // Reported with source 2 and type 2; action 117 reports the same kind of
                        // advert with type 1.
                        updateVideoAdData(posterBean.id, 2,2)
                    }
                    108 -> {
                        //选题提问
                        if(!AccountManager.isLogin()){
                            ConfigManager.getInstance().postEvent(1)
                        }else{
                            val contentMap = content as HashMap<String, Any>
                            // getFlutterBaseResultMap stores the map unchanged under "content", so
                            // the next line gets back exactly the map Flutter sent, and that is
                            // what dirClickEvent receives.
                            val resultMap = getFlutterBaseResultMap(504, describe, contentMap)
                            val contentMapNew = resultMap["content"] as HashMap<String, Any>
                            dirClickEvent.postValue(contentMapNew)
                        }
                    }
                    109 ->{
                        //目录
                        Debuger.printfLog("目录")
                        tableContentClickEvent.postValue(content as HashMap<String, Any>)
                    }
                    110 ->{
                        //考点列表
                        val contentList = content as List<Any>
                        // The list becomes a JSONArray string so that Gson can read it as a
                        // List<FlutterQbank> via getListType.
                        val receverVideoJson = JSONArray(contentList).toString()
                        flutterQbanks = GsonUtils.fromJson(receverVideoJson, GsonUtils.getListType(FlutterQbank::class.java))
                        // Answers true as soon as parsing finishes; an exception while parsing
                        // means this line is never reached.
                        result.success(true)
                    }

                    111 -> {
                        //考点列表的返回
                        //flutter主动拉起考点强化练习提示弹框
                        val resultContentMap = LinkedHashMap<String, Any>()
                        resultContentMap["action"] = 111
                        resultContentMap["describe"] = "考点练习提示弹窗"
                        val contentMap = LinkedHashMap<String, Any>()
                        // The dialog is considered only when duiavideoplayer.progressPosition is
                        // above 80; otherwise the reply says false.
                        if (duiavideoplayer.progressPosition > 80) {
                            // Both keys are absent on the first run, so the defaults apply: show
                            // time 0 and lecture id 0.
                            val showTime = SPUtils.getInstance().getLong("video_lecureChange_dialog_show_time", 0L)
                            val lectureId = SPUtils.getInstance().getInt("finish_or_changelechure_dialog_show_state", 0)
                            // The dialog shows only when TimeUtils.isToday(showTime) is false and the lecture
                            // stored at the last showing differs from the current video's id. A
                            // second request for the same lecture does not show it again.
                            if (!TimeUtils.isToday(showTime) && lectureId != flutterVideo!!.id){ //按上次展示时间判断，且上次展示的课程不是当前课程时才显示弹框
                                duiavideoplayer.currentPlayer.onVideoPause() //展示弹框前暂停视频
                                val dialog = VideoLecureChangeDialog.create()
                                // Casting mContext throws if initFlutterEngine got a non-activity
                                // context. The first lambda handles the next-lecture button and
                                // the second the practice button.
                                dialog.showDialog((mContext as AppCompatActivity).supportFragmentManager, {
                                    if (flutterEventsink != null){
                                        val eventContentMap = LinkedHashMap<String, Any>()
                                        eventContentMap["action"] = 701
                                        eventContentMap["describe"] = "提示做考点练习的弹窗看下一节被点击了"
                                        val eventPayloadMap = LinkedHashMap<String, Any>()
                                        val contentData = content as HashMap<String, Any>
                                        // The string templates turn the ids into text, for example
                                        // chapterId 3 becomes "3"; a missing key becomes "null".
                                        eventPayloadMap["chapter_indext"] = "${contentData["chapterId"]}"
                                        eventPayloadMap["lecture_indext"] = "${contentData["lectureId"]}"
                                        eventContentMap["content"] = eventPayloadMap
                                        flutterEventsink?.success(eventContentMap)
                                    }
                                }, {
                                    val mapData = content as HashMap<String, Any>
                                    val receverVideoJson = JSONObject(mapData).toString()
                                    val flutterQbank = GsonUtils.fromJson(receverVideoJson, FlutterQbank::class.java)
                                    // Same path as action 103 when the user is logged in: parse
                                    // the map as FlutterQbank and post it.
                                    qbankClickEvent.postValue(flutterQbank)
                                })
                                // The reply is sent right after showDialog returns, so true means
                                // the dialog was shown, not that the user chose anything.
                                contentMap["show_point_exam_dialog_state"] = true
                                // Storing the time and the lecture id here is what stops a repeat:
                                // another action 111 today, or for the same lecture, answers
                                // false.
                                SPUtils.getInstance().put("video_lecureChange_dialog_show_time", System.currentTimeMillis())
                                SPUtils.getInstance().put("finish_or_changelechure_dialog_show_state", flutterVideo!!.id)
                            }else{
                                contentMap["show_point_exam_dialog_state"] = false
                            }
                        }else{
                            contentMap["show_point_exam_dialog_state"] = false
                        }

                        resultContentMap["content"] = contentMap
                        result.success(resultContentMap)
                    }

                    112 -> {
                        //获取课程大纲目录
                        val contentMap = content as HashMap<String, Any>
                        val receverVideoJson = JSONObject(contentMap).toString()
                        // Parsed with fastjson rather than Gson, then posted so observers get the
                        // outline.
                        videoVo = JSON.parseObject(receverVideoJson, Video::class.java)
                        courseLectureLiveData.postValue(videoVo)
                    }

                    113 ->{
                        //收到flutter传的最后一节课的id
                        Log.e("lastLetureId", "最后一节课的课程id")
                        val contentMap = content as HashMap<String, Any>
                        // The key is "letureId". StandardMessageCodec delivers Dart ints that fit
                        // in 32 bits as Integer, so the cast holds for ordinary ids.
                        lastLetureId = contentMap["letureId"] as Int
                        Log.e("lastLetureId", "最后一节课的课程id$lastLetureId")
                    }

                    114 -> {
                        //返回flutter 点考点练习的返回
                        val resultContentMap = LinkedHashMap<String, Any>()
                        resultContentMap["action"] = 114
                        resultContentMap["describe"] = "考点练习提示弹窗"
                        val videoListDao = VideoListDao.getInstence(context)
                        // videoData must be set, or !! throws. The local record is read once for
                        // the chapters check and again on the next lines.
                        val videoVoLocal: Video = videoListDao.getData(videoData!!)
                        if (videoVoLocal.chapters != null) {
                            videoVo = videoListDao.getData(videoData!!)
                            // content is a fastjson string here, not a map, so Flutter has to
                            // decode it; with no chapters it is an empty string.
                            resultContentMap["content"] = JSON.toJSONString(videoVo)
                        }else{
                            resultContentMap["content"] = ""
                        }
                        result.success(resultContentMap)
                    }
                    115 ->{
                        //flutter回传注册
                        ConfigManager.getInstance().postEvent(15)
                    }
                    116 ->{
                        //是否要隐藏视频右侧反馈按钮
                        //先默认都显示
                        feedBackShow.value = true //如果后续需要动态修改反馈的按钮，先改这行赋值，true:或者false
                    }
                    117 ->{
                        //广告数据上报
                        val contentMap = content as HashMap<String, Any>
                        val receverVideoJson = JSONObject(contentMap).toString()
                        val bean = GsonUtils.fromJson(receverVideoJson, PosterBean::class.java)
                        // Reports the advert with source 2 and type 1, with no click handling,
                        // unlike action 107.
                        updateVideoAdData(bean!!.id,2,1)
                    }

                    119 ->{ //flutter主动 发送吐司提示 content str
                        val content: HashMap<String, Any> = content as HashMap<String, Any>
                        // The message must sit under "str" as a String, or the cast throws.
                        ToastUtils.showLong(content["str"] as String)
                    }

                    120 -> { //刷新视频上的一键三连状态
                        val contentMap = content as HashMap<String, Any>
                        val type = contentMap["type"] as Int
                        val state = contentMap["state"] as Boolean
                        // Forwarded to the likes page as event 513 with the same type and state;
                        // dropped when that page is not listening.
                        likesEventsink?.apply {
                            val eventContentMap = LinkedHashMap<String, Any>()
                            eventContentMap["action"] = 513
                            eventContentMap["describe"] = "刷新视频上的一键三连状态"
                            val eventPayloadMap = LinkedHashMap<String, Any>()
                            eventPayloadMap["type"] = type
                            eventPayloadMap["state"] = state
                            eventContentMap["content"] = eventPayloadMap
                            success(eventContentMap)
                        }
                    }

                    500 ->//获取初始化相关信息
                        flutterPageInit(action, context, result)

                    508 ->{ //flutter请求接口获取本地记录
                        Debuger.printfLog("获取本地视频记录信息")
                        val resultContentMap = LinkedHashMap<String, Any>()
                        resultContentMap["action"] = action
                        resultContentMap["describe"] = "获取本地视频记录信息"
                        val contentDate = content as HashMap<String, Any>
                        // Flutter sends chapterId as an Int; it is widened to Long for the DAO
                        // query.
                        val chapter_indext = contentDate["chapterId"] as Int
                        val chaptersNew = VideoListDao.getInstence(context).getLectureByChapterId(context, chapter_indext.toLong())
                        val chaptersNewContent = ArrayList<Any>()
                        // A null lecture list gives an empty content list rather than no reply.
                        if (chaptersNew != null) {
                            chaptersNew.forEach{
                                val lectures = LinkedHashMap<String, Any>()
                                lectures["lectureId"] = it.id
                                lectures["lectureName"] = it.lectureName
                                // Example: a lecture with id 12, name "Intro" and progress 40
                                // becomes {lectureId: 12, lectureName: "Intro", watchPercentage:
                                // 40}.
                                lectures["watchPercentage"] = it.progress
                                chaptersNewContent.add(lectures)
                            }
                        }

                        resultContentMap["content"] = chaptersNewContent
                        result.success(resultContentMap)

                    }

                    509 ->{ //flutter请求接口获取本地记录
                        Debuger.printfLog("通过lectureid获取本地记录信息")
                        val resultContentMap = LinkedHashMap<String, Any>()
                        resultContentMap["action"] = action
                        resultContentMap["describe"] = "通过lectureid获取本地记录信息"
                        val contentDate = content as HashMap<String, Any>
                        val lectureId = contentDate["lectureId"] as Int
                        val newlectureId = lectureId
                        // For the lecture played just before the current one, the saved record may
                        // lag behind the in-memory watch time, so the larger of the two is sent.
                        if (newlectureId == previousLetureId){ //上一节课
                            val  uploadBean = UploadBeanOprDao.getInstance().findUploadBeanByLectureId(lectureId.toLong(),AccountManager.getUserId().toInt(), AppContextHelper.getContext())
                            val lectureContentMap = LinkedHashMap<String, Any>()
                            if(uploadBean != null && uploadBean.timeProgress != null){
                                val uploadtimeProgress = uploadBean.timeProgress
                                // timeProgress is a String (it is logged with Log.e), so toInt()
                                // throws on non-numeric text. Example: stored "120" and previous
                                // 300 gives "300"; stored "450" gives "450".
                                if (uploadtimeProgress.toInt() > previousLetureTimeProgress){
                                    lectureContentMap["timeProgress"] = uploadtimeProgress
                                    Log.e("timeProgress-uploadBean",uploadBean.timeProgress)
                                }else{
                                    lectureContentMap["timeProgress"] = previousLetureTimeProgress.toString()
                                    Log.e("timeProgress-previousLetureTimeProgress",previousLetureTimeProgress.toString())
                                }

                            }else{
                                lectureContentMap["timeProgress"] = previousLetureTimeProgress.toString()
                                Log.e("timeProgress-previousLetureTimeProgress",previousLetureTimeProgress.toString())
                            }
                            resultContentMap["content"] = lectureContentMap
                            result.success(resultContentMap)
                        }else{ //其他
                            // For any other lecture only the saved record counts, and "0" is sent
                            // when there is none; timeProgress is always text in this reply.
                            val  uploadBean = UploadBeanOprDao.getInstance().findUploadBeanByLectureId(lectureId.toLong(),AccountManager.getUserId().toInt(), AppContextHelper.getContext())
                            val lectureContentMap = LinkedHashMap<String, Any>()
                            if(uploadBean != null){
                                if (uploadBean.timeProgress != null){
                                    val uploadtimeProgress = uploadBean.timeProgress
                                    lectureContentMap["timeProgress"] = uploadtimeProgress
                                }else{ //新的接口传0
                                    lectureContentMap["timeProgress"] = "0"
                                }
                            }else{ //新的接口传0
                                lectureContentMap["timeProgress"] = "0"
                            }
                            resultContentMap["content"] = lectureContentMap
                            result.success(resultContentMap)
                        }

                    }

                    601-> { //地址栏请求最近播放记录
                        // Every path of getPlayRecordMath answers, with a map or with null.
                        getPlayRecordMath(result)

                    }
                    602-> { //请求最近播放时间点
                        val resultContentMap = LinkedHashMap<String, Any>()
                        resultContentMap["action"] = 602
                        resultContentMap["describe"] = "获取最近播放记录"
                        val contentMap = LinkedHashMap<String, Any>()
                        // Sent as the player's raw number, unlike the string progress of action
                        // 509.
                        contentMap["video_progress"] = duiavideoplayer.progressPosition
                        resultContentMap["content"] = contentMap
                        result.success(resultContentMap)
                    }
                    704 -> { //横屏目录的点击事件
                        Debuger.printfLog("横屏目录点击")
                        tableContentClickEvent.postValue(content as HashMap<String, Any>)
                    }

                }
            }
        }
        //设置事件通道，接收来自Flutter的事件
        EventChannel(flutterEngine.dartExecutor,"com.evdanix.flutter.flutter_module_video/event").setStreamHandler(this)
        //注册插件
        flutterEngine.plugins.add(SharedPreferencesPlugin())
    }

    /**
     * 初始化flutter页面
     */
    private fun flutterPageInit(action: Int, context: Context, result: MethodChannel.Result) {
        // Reply envelope in the same shape Flutter sends: action, describe, content.
        val content = LinkedHashMap<String, Any>()
        content["action"] = action
        content["describe"] = "100"
        val payload = LinkedHashMap<String, Any>()
        payload["dev_env"] = devEnv
        payload["app_type"] = AppEnvironment.getAppType().toString()
        val appName = AppUtils.getAppName()
        payload["app_name"] = appName
        payload["sku"] = FrameHelper.getSku(context).toString()
        // Fixed at "1" whatever the account state.
        payload["virtual_sku"] = "1" //是否当前模块的模拟账号（判断依据为：当前模块配置有模拟sku，并且包含app返回的sku），0 不是（是真实用户，已开通），1 是（是模拟用户，未开通）
        // Becomes "null" when videoData is unset, because of ?. followed by toString().
        payload["course_id"] = videoData?.courseId.toString()
        payload["user_id"] = AccountManager.getUserId().toString()
        payload["user_name"] = AccountManager.getUserName().toString()
        payload["version"] = "${AppEnvironment.getVersion()}"
        payload["ziXunState"] = true //是否是自己的咨询，true是自己的，false不是自己的
        // Read from resources so each app build can supply its own colour string.
        val colorPassword = context.getString(R.string.video_flutter_part_main_color)
        payload["mainColor"] = colorPassword //必传 flutter做色彩修改使用   16进制色值  eg:"#CCCCCC"
        content["content"] = payload
        result.success(content)
    }

    /**
     * Takes an activity because the view engine built at the end must attach to one.
     */
    fun initLikeFlutterEngine(activity: AppCompatActivity) {
        val context = activity as Context
        //初始化flutter引擎
        likesFlutterEngine =
            FlutterEngine(context)
        //更改flutter导航页路由的starting节点
        likesFlutterEngine.navigationChannel.setInitialRoute("/new/video/likes")
        //通过默认dart程序的入口点运行dart程序
        likesFlutterEngine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        //缓存flutter引擎
        FlutterEngineCache.getInstance().put("likePageEngine",likesFlutterEngine)
        //注册插件
        GeneratedPluginRegistrant.registerWith(likesFlutterEngine)
        // Same setup as the main engine: same channel names but its own dartExecutor, route and
        // cache key, so the two engines do not see each other's calls.
        FlutterHelper.initFlutterThrowAbleChannel(likesFlutterEngine, context)
        //设置方法通道，获取内容
        MethodChannel(likesFlutterEngine.dartExecutor,"com.evdanix.flutter.flutter_module_video/method").setMethodCallHandler{ call, result ->
            if(call.method == "weChat"){
                //获取Flutter传过来的参数
                val action:Int = call.argument("action")!!
                val content:Any? = call.argument("content")
                // Handles only actions 500, 118 and 119; only 500 answers through result.
                when(action){
                    500 ->{
                        // 初次进入页面，跟flutter交互，返回flutter一些必传参数
                        flutterPageInit(action,activity,result)
                    }
                    118 ->
                        //一键三连页面展示，通知flutter请求接口
                    {
                        val contentMap = content as HashMap<String, Any>
                        // type and state are read before the event map below shadows the name
                        // contentMap.
                        val type = contentMap["type"] as Int
                        val state = contentMap["state"] as Boolean
                        // Forwarded to the main page as event 512; dropped when the main page is
                        // not listening.
                        eventsink?.apply {
                            val contentMap = LinkedHashMap<String, Any>()
                            contentMap["action"] = 512
                            contentMap["describe"] = "一键三连页面展示，通知flutter请求接口"
                            val eventPayloadMap = LinkedHashMap<String, Any>()
                            eventPayloadMap["type"] = type
                            eventPayloadMap["state"] = state
                            contentMap["content"] = eventPayloadMap
                            success(contentMap)
                        }
                        // Only type 5 also notifies yjslHudongSuccess observers.
                        if (type == 5){
                            yjslHudongSuccess.postValue(true)
                        }
                    }

                    119 -> { //flutter主动 发送吐司提示 content str
                        val content: HashMap<String, Any> = content as HashMap<String, Any>
                        ToastUtils.showLong(content["str"] as String)
                    }
                }
            }
        }
        //设置事件通道，接收来自Flutter的事件
        EventChannel(likesFlutterEngine.dartExecutor,"com.evdanix.flutter.flutter_module_video/event").setStreamHandler(object : EventChannel.StreamHandler{
            override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                // Kept separately from eventsink, so the main page's onListen and onCancel never
                // touch this sink.
                likesEventsink = events
            }

            override fun onCancel(arguments: Any?) {
                likesEventsink = null
            }

        })
        //注册插件
        likesFlutterEngine.plugins.add(SharedPreferencesPlugin())
        // Wraps the likes engine and attaches it to the activity; this must come after the
        // channels are set up.
        likesflutterViewEngine = LikesFlutterViewEngine(likesFlutterEngine)
        likesflutterViewEngine.attachToActivity(activity)
    }

    /**
     * 初始化一些灰度字段
     */
    private fun initOnlineConfigParm() {
        // Both values come back as strings; a missing or empty value keeps the default of 1, and
        // non-numeric text makes toInt() throw NumberFormatException.
        val changeLine =  OnlineConfig.getInstance().getConfigParam(mContext,"videoLine")
        val changeVideoType = OnlineConfig.getInstance().getConfigParam(mContext,"videoType")
        if (changeLine != null && changeLine.isNotEmpty()){
            videoLine = changeLine.toInt()
        }
        if (changeVideoType != null && changeVideoType.isNotEmpty()){
            videoType = changeVideoType.toInt()
        }
    }

    /**
     * 获取最近播放记录
     */
    private fun getPlayRecordMath(result: MethodChannel.Result) {
        val videoListDao = VideoListDao.getInstence(mContext)
        // Read before the lectureId check, and videoData!! throws if it is unset, even when the
        // first path below answers.
        val videoVoLocal = videoListDao.getData(videoData!!)
        val chapters = videoVoLocal?.chapters

        val resultContentMap = LinkedHashMap<String, Any>()
        resultContentMap["action"] = 601
        resultContentMap["describe"] = "获取最近播放记录"
        val lectureContentMap = LinkedHashMap<String, Any>()
        var lectureBean: Lecture? = null
        // Path one: when videoData holds a lecture id above 0, the answer comes from the
        // Flutter-sent outline in videoVo, not from local records.
        if ((videoData?.lectureId ?: 0) > 0) {
            if (videoVo != null) {
                val lecture = videoVo!!.chapters?.firstOrNull()?.lectures
                // If the first chapter has no lectures, the outline is treated as flat and its
                // lectures list is searched; otherwise every chapter is scanned and the last match
                // is kept.
                if (lecture==null || lecture.isEmpty()) {
                    lectureBean = videoVo!!.lectures.firstOrNull { it.id == videoData!!.lectureId }
                } else {
                    videoVo!!.chapters.forEach { chapter ->
                        chapter.lectures.forEach { lecture ->
                            if (lecture.id == videoData!!.lectureId) {
                                lectureBean  = lecture
                            }
                        }
                    }
                }
            }
            if (lectureBean != null) {
                // chapterId is sent as is, while lecture_indext is text; the second path sends
                // both as text.
                lectureContentMap["chapter_indext"] = lectureBean!!.chapterId
                lectureContentMap["lecture_indext"] = "${videoData!!.lectureId}"
                resultContentMap["content"] = lectureContentMap
                result.success(resultContentMap)
            } else {
                // Answers null when videoVo is unset or has no lecture with that id.
                result.success(null)
            }
            return
        }

        // Path two: local records. Answers null only when chapters, course and lectures are all
        // empty or missing.
        if (chapters.isNullOrEmpty() && videoVoLocal?.course==null && videoVoLocal?.lectures==null) {
            result.success(null)
        } else {

            // Takes the first upload record the DAO returns for this user and course;
            // videoData?.courseId!! throws when videoData is unset.
            val uploadBean = UploadBeanOprDao.getInstance().findListUploadBeanByCourseId(mContext,AccountManager.getUserId().toInt(),videoData?.courseId!!.toInt())
            if (uploadBean.isNotEmpty()){
                if(videoListDao.getChapterByLectureId(mContext,uploadBean[0].lectureId)!=null){
                    // Queries the chapter again; the null check above guards this second call.
                    lectureContentMap["chapter_indext"] = "${videoListDao.getChapterByLectureId(mContext,uploadBean[0].lectureId).id}"
                    lectureContentMap["lecture_indext"] = uploadBean[0].lectureId.toString()
                    resultContentMap["content"] = lectureContentMap
                    result.success(resultContentMap)
                }else{
                    result.success(null)
                }

            }else{
                result.success(null)
            }
        }
    }

    /**
     * 构建公共结果返回,返回内容有内容去收到的content
     */
    fun getFlutterBaseResultMap(action: Int, description: String? = null, content: HashMap<String, Any>): HashMap<String, Any> {
        // Builds the action/describe/content envelope; describe is always "100", and content is
        // the same map object passed in.
        val resultMap = HashMap<String, Any>()
        resultMap["action"] = action
        resultMap["describe"] = "100"
        resultMap["content"] = content
        return resultMap
    }


    //╔══════════════════════════════════════════════════════════════════════════════════════════════════╗//
    //║                                                                                                  ║//
    //║                                        eventChannel                                              ║//
    //║                                                                                                  ║//
    //╚══════════════════════════════════════════════════════════════════════════════════════════════════╝//
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        // Called when the main page starts listening on the event channel; from then on
        // flutterEventsink can deliver events.
        eventsink = events
        Debuger.printfLog("tag", "events $events")
    }

    override fun onCancel(arguments: Any?) {
        // Clearing the sink makes later pushes no-ops instead of sending to a closed stream.
        eventsink = null
    }

    //╔══════════════════════════════════════════════════════════════════════════════════════════════════╗//
    //║                                                                                                  ║//
    //║                                           网络请求                                                ║//
    //║                                                                                                  ║//
    //╚══════════════════════════════════════════════════════════════════════════════════════════════════╝//

    /**
     * 获取视频播放地址
     */
    fun getVideoUrl(pLine: Int, pType: Int) {
        // Does nothing when no play request has arrived yet.
        if (flutterVideo != null) {
            apiService.fetchVideoUrls(flutterVideo!!.courseId, flutterVideo!!.id, pLine, pType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<List<VideoUrlInfoBean>>() {
                    override fun onResult(result: List<VideoUrlInfoBean>) {
                        // Runs on the main thread because of observeOn; postValue is used here
                        // anyway.
                        videoUrlInfosLiveData.postValue(result)
                    }
                    override fun onFail(e: Throwable) {
                        if (!changeLineState){
                            changeVideoUrlLin()
                        }else{
                            //地址解析失败
                            videoUrlInfosLiveData.postValue(ArrayList())
                        }
                    }
                })
        }
    }

    /**
     * 切换线路
     */
    fun changeVideoUrlLin() {
        // Set before the new request so that its onFail takes the empty-list branch instead of
        // switching again.
        changeLineState = true
        if (videoLine == 1){
            getVideoUrl(2, videoType)
        }else{
            getVideoUrl(1, videoType)
        }
    }

    /**
     * 销毁
     */
    fun ondestory() {
        // lateinit, so calling this before initFlutterEngine throws
        // UninitializedPropertyAccessException.
        flutterEngine.destroy()
    }

    fun updateVideoAdData(advertId: Int, source: Int, type: Int) {
        // Fire-and-forget: it runs on the io scheduler with no observeOn, ignores success, and
        // only logs an error message.
        apiService.updateVideoAdData(advertId = advertId, source = source, type = type)
            .subscribeOn(Schedulers.io())
            .subscribe({
            }, {
                LogUtils.e("DuiaVideoPlayerViewModel", "updateVideoAdData errormessage: ${it.message}")
            })
    }
}
