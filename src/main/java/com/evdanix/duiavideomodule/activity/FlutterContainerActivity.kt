/*
 * Hosts a Flutter screen inside a native activity and answers the Dart side's requests over a
 * method channel. initFlutterView builds a FlutterEngine with a fixed initial route, starts Dart,
 * registers plugins and sets up an event channel and a method channel, then attaches the layout's
 * FlutterView. Requests named "weChat" carry an integer action that selects the work: replying
 * with setup or intent data, showing a dialog, or opening native question-bank, report and video
 * screens. The engine is shared by the lifecycle callbacks, so initFlutterView must run before
 * onResume, onPause and onDestroy touch it.
 */
package com.evdanix.duiavideomodule.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.duiavideomiddle.activity.QbankContainerActivity
import com.evdanix.duiavideomiddle.activity.VideoReportWebActivity
import com.evdanix.duiavideomiddle.base.activity.VideoBaseAnimActivity
import com.evdanix.duiavideomiddle.ext.launchActivity
import com.evdanix.duiavideomiddle.utils.ConfigManager
import com.evdanix.duiavideomodule.R
import com.evdanix.duiavideomodule.fragments.dialogfragment.SmallTipsDialog
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.modulevideo.utils.Debuger
import com.evdanix.video.model.ExamPoint
import com.evdanix.video.model.FlutterQbank
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.entity.VideoCustomController
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import org.json.JSONObject

class FlutterContainerActivity : VideoBaseAnimActivity(), EventChannel.StreamHandler {
    /**
     * Read lazily from the intent; action 103 casts it to a List of ExamPoint.
     */
    val mexampoints by lazy {
        intent.getSerializableExtra("EXTRA_LIST_DATA")
    }

    /**
     * Returned as-is for action 504; action 104 casts it to a HashMap to read "subId".
     */
    val feedbackResult by lazy {
        intent.getSerializableExtra("EXTRA_DATA")
    }


    /**
     * Only its courseId is used, in the action 500 reply.
     */
    val videoData by lazy {
        intent.getParcelableExtra<VideoCustomController>("videoData")
    }

    /**
     * Assigned in initFlutterView; the resume, pause and destroy callbacks need it to be set
     * already.
     */
    lateinit var flutterEngine : FlutterEngine

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        initFlutterView()
    }

    /**
     * The window size is applied before super.onStart runs.
     */
    override fun onStart() {
        setWindow()
        super.onStart()

    }

    /**
     * Removes decor padding and sizes the window to the app screen width by the full screen
     * height, anchored to the top.
     */
    fun setWindow(){
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        val width = ScreenUtils.getAppScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        lp.width = width
        lp.height = height
        lp.gravity = Gravity.TOP
        window.attributes = lp
    }
    /**
     * The initial route is set before executeDartEntrypoint because Flutter reads it only when
     * Dart starts; the view is attached last, after both channels exist.
     */
    fun initFlutterView(){
        flutterEngine = FlutterEngine(this)
        flutterEngine.navigationChannel.setInitialRoute("/new/video/exam_points/detail")
        flutterEngine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        var closeView = findViewById<View>(R.id.view_close)
        closeView.setOnClickListener {
            finish()
        }
        // 事件
        var logEventChannel =  EventChannel(flutterEngine.dartExecutor, "com.evdanix.flutter.flutter_module_video/event")

        // When the Dart side listens on this channel, onListen stores the sink.
        logEventChannel.setStreamHandler(this)

        // Only the "weChat" method is handled; every request must carry an integer "action".
        MethodChannel(flutterEngine.dartExecutor, "com.evdanix.flutter.flutter_module_video/method").setMethodCallHandler { call, result ->
            if (call.method == "weChat") {

                val action = call.argument<Int>("action")!!
                val content = call.argument<Any>("content")

                when(action){
                    // The reply looks like {action: 500, describe: "100", content: {dev_env,
                    // app_type, ...}}, and every content value is a string.
                    500 -> {
                        //初始化
                        val map = mutableMapOf<String,Any?>()
                        map["action"]= action
                        map["describe"]= "100"

                        val map1 = mutableMapOf<String,Any>()
                        map1["dev_env"]= getDevEnv()
                        map1["app_type"]= AppEnvironment.getAppType().toString()
                        map1["app_name"]= AppUtils.getAppName()
                        map1["sku"]= FrameHelper.getSku(this).toString()
                        map1["virtual_sku"]= "1"
                        map1["course_id"]= videoData!!.courseId.toString()
                        map1["user_id"]= AccountManager.getUserId().toString()
                        map1["user_name"]= AccountManager.getUserName().toString()
                        map1["version"]= AppEnvironment.getVersion().toString()

                        map["content"]= map1
                        result.success(map)

                    }
                    // The reply's content is the intent's EXTRA_DATA.
                    504->{
                        val map = mutableMapOf<String,Any>()
                        map["action"]= action
                        map["describe"]= "返回考点信息"
                        map["content"]= feedbackResult
                        result.success(map)


                    }
                    // The dialog is shown and no result is sent back.
                    106->{
                        var dialog = SmallTipsDialog.create()
                        dialog.showDialog(supportFragmentManager)
                    }
                    103->{
                        // The content map is turned into a JSON string so Gson can build a
                        // FlutterQbank from it.
                        val map = content as HashMap<String, *>
                        val jsonObject = JSONObject(map)
                        var json = jsonObject.toString()

                        var dataBodyBean =  GsonUtils.fromJson(json, FlutterQbank::class.java)

                        // A status of -1 selects id; any other status selects lastDoUserPaperId.
                        // For example, status -1 with id "7" gives "7".
                        var examsId = if(dataBodyBean.lastDoStatus==-1) dataBodyBean.id else dataBodyBean.lastDoUserPaperId
                        var result= ArrayList<String>()

                        // Each exam point uses the same rule; a null choice is skipped because
                        // apply runs only on non-null values.
                        for (i in (mexampoints as List<ExamPoint>)) {

                            (if( i.lastDoStatus==-1)i.id else i.lastDoUserPaperId)?.apply {
                                result.add(this)
                            }
                        }

                        // The list is reversed, so points [p1, p2, p3] give ids [p3, p2, p1].
                        result.reverse()
                        launchActivity<QbankContainerActivity>(*arrayOf(
                                "examId" to  examsId.toString(),
                                "examstate" to  dataBodyBean.lastDoStatus,
                                "examlistIds" to result)
                        )


                        Debuger.printfLog("去做题")
                    }
                    104-> {
                        if (AccountManager.isLogin()) {
                            // If the key is missing or null, an empty string is used.
                            var subId = (feedbackResult as HashMap<String, *>)["subId"]?:""
                            launchActivity<VideoReportWebActivity>(*arrayOf(
                                    "EXTRA_STRING" to  subId)
                            )

                        } else {
                            // When no user is logged in, only this status is set and no screen
                            // opens.
                            ConfigManager.getInstance().status = 1
                        }
                    }
                    105 -> {
                        val map = content as HashMap<String, *>
                        val jsonObject = JSONObject(map)

                        // Each id is read through toString().toLong(), so both 12 and "12" parse
                        // to 12L.
                        var lectureId:Long = (jsonObject.get("lectureId")).toString().toLong()
                        var courseId:Long = jsonObject.get("courseId").toString().toLong()


                        Debuger.printfLog("观看视频")
                        // The last two constructor arguments are 0.
                        VideoTransferHelper.getInstance().gotoVideoPlay(
                            VideoCustomController(courseId, lectureId,0,0)
                        )
                    }


                }
            }
        }
        findViewById<FlutterView>(R.id.flutterview).attachToFlutterEngine(flutterEngine)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_flutter_container
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The view is detached before the engine is destroyed, and both happen before
        // super.onDestroy.
        findViewById<FlutterView>(R.id.flutterview).detachFromFlutterEngine()
        flutterEngine.destroy()
        super.onDestroy()
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventsink = events
    }
    /**
     * Non-null only between onListen and onCancel.
     */
    var eventsink: EventChannel.EventSink? = null
    //关闭的回调
    override fun onCancel(arguments: Any?) {
        eventsink = null
    }

    /**
     * Flutter is told about the resume before super.onResume runs.
     */
    override fun onResume() {
        flutterEngine.lifecycleChannel.appIsResumed()
        super.onResume()
    }
    override fun onPause() {
        flutterEngine.lifecycleChannel.appIsPaused()
        super.onPause()
    }
    /**
     * Two environment codes map to named test labels; any other code gives "release".
     */
    fun getDevEnv():String{
        if(AppEnvironment.getEnvCode()== 127474){
            return "test"
        }else if(AppEnvironment.getEnvCode()==193010){
            return "rdtest"
        }else{
            return "release"
        }
    }


}
