/*
 * Hosts a transparent Flutter screen that opens on the exam-points list route and supplies it with
 * the exam points and course data from the intent. onCreate reads the extras before setFlutterView
 * builds the engine, so the method-channel handler can answer from datas and videoData. Flutter
 * sends "weChat" calls, and their action picks the reply: 500 returns environment and account
 * details, 505 returns the exam-point list, and 103 opens the landscape question-bank screen and
 * closes this one. The lifecycle overrides pass resume and pause on to the engine, and onDestroy
 * detaches the view before it destroys the engine.
 */
package com.evdanix.duiavideomiddle.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.ext.launchActivity
import com.evdanix.duiavideomiddle.ext.notNull
import com.evdanix.duiavideomiddle.utils.ConfigManager
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.video.model.ExamPoint
import com.evdanix.video.model.FlutterQbank
import com.evdanix.videotransfer.entity.VideoCustomController
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import io.flutter.embedding.android.FlutterTextureView
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import org.json.JSONObject

class PracticeListActivity : AppCompatActivity(), EventChannel.StreamHandler {
    lateinit var flutterView : FlutterView
    lateinit var flutterEngine: FlutterEngine
    /**
     * Created lazily on first use, which happens in onCreate before super.onCreate, so the bars
     * are set up before the content is laid out.
     */
    val immersionBar by lazy { ImmersionBar.with(this) }
    /**
     * onListen stores this when Flutter subscribes to the event channel, and onCancel clears it.
     */
    var eventsink: EventChannel.EventSink? = null
    /**
     * Exam points as field maps. Action 505 sends them to Flutter as they are, and action 103
     * converts them to ExamPoint to build the id list.
     */
    var datas : ArrayList<HashMap<String,Any>>?  = null
    /**
     * Action 500 reads courseId with !!, so that action needs this extra to be present.
     */
    var videoData: VideoCustomController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR).fullScreen(true).init()
        // Unchecked cast. If the extra is absent, the value is null and action 505 answers with
        // its fallback text.
        datas =  intent.getSerializableExtra("EXTRA_LIST_DATA") as ArrayList<HashMap<String,Any>>?
        videoData= intent.getParcelableExtra("videoData")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practicelist)
        setFlutterView()
        findViewById<View>(R.id.view_dis).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }
    }



    override fun onStart() {
        super.onStart()
        flutterEngine.lifecycleChannel.appIsResumed()
        // The window is resized again on every start, not only on the first creation.
        setWindow()
    }

    /**
     * Clears the decor padding and gives the window the app screen size, anchored at the top.
     * Assigning the attributes back to the window is the step that applies the changes.
     */
    fun setWindow() {
        window.decorView.setPadding(0, 0, 0, 0)
        window.attributes.apply {
            width = ScreenUtils.getAppScreenWidth()
            height = ScreenUtils.getAppScreenHeight()
            gravity = Gravity.TOP
            window.attributes = this
        }
    }



    /**
     * 初始化Fluttterview
     */
    fun setFlutterView() {
        val textureView = FlutterTextureView(this)
        // A non-opaque texture lets the activity layout behind show through the transparent areas
        // of Flutter.
        textureView.isOpaque = false
        flutterView = FlutterView(this, textureView)
        val frameLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        flutterView.layoutParams = frameLayoutParams
        val root = findViewById<FrameLayout>(R.id.fl_flutter_view)
        root.addView(flutterView, frameLayoutParams)
        flutterEngine = FlutterEngine(this)
        // Must be set before executeDartEntrypoint runs, or Dart starts on its default route.
        flutterEngine.navigationChannel.setInitialRoute("/new/video/exam_points/list")
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        flutterEngine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        // The channel names must match the ones the Dart side uses, or the messages go nowhere.
        val eventChannel = EventChannel(
                flutterEngine.dartExecutor as BinaryMessenger,
                "com.evdanix.flutter.flutter_module_video/event"
        )
        eventChannel.setStreamHandler(this)
        val channel = MethodChannel(
                flutterEngine.dartExecutor as BinaryMessenger,
                "com.evdanix.flutter.flutter_module_video/method"
        )
        // Only the "weChat" method is handled. Other methods, and actions other than 500, 103 and
        // 505, never call result.
        channel.setMethodCallHandler { methodCall, result ->
            if (methodCall.method == "weChat") {
                // Throws if Flutter omits "action".
                val action: Int = methodCall.argument("action")!!
                val content = methodCall.argument<Any>("content")
                when (action) {
                    // Replies with action, a "100" describe and a content map of strings built
                    // from config, account and app values.
                    500 -> {
                        val hashMap1 = mutableMapOf<String, Any>()
                        hashMap1["action"] = action
                        hashMap1["describe"] = "100"
                        val mapp = mutableMapOf<String, Any>()
                        val val_DataBase = ConfigManager.getInstance().devEnv
                        mapp["dev_env"] = val_DataBase
                        val val_PkgCode = AppEnvironment.getAppType().toString()
                        mapp["app_type"] = val_PkgCode
                        val appname = AppUtils.getAppName()
                        mapp["app_name"] = appname
                        val sku = FrameHelper.getSku(this).toString()
                        mapp["sku"] = sku
                        val virtual_sku = "1"
                        mapp["virtual_sku"] = virtual_sku
                        val courseId = videoData!!.courseId.toString()
                        mapp["course_id"] = courseId
                        val userId = AccountManager.getUserId().toString()
                        mapp["user_id"] = userId
                        val userName = AccountManager.getUserName().toString()
                        mapp["user_name"] = userName
                        val version = AppEnvironment.getVersion().toString()
                        mapp["version"] = version
                        hashMap1["content"] = mapp
                        result.success(hashMap1)
                    }
                    // Converts the content map to JSON and then to FlutterQbank, and collects one
                    // id per exam point for the next screen.
                    103 -> {
                        val ff = JSONObject(content as HashMap<*, *>).toString()
                        val qbank = GsonUtils.fromJson(ff, FlutterQbank::class.java)
                        val examidList = ArrayList<String>()
                        var exampoinCollection =  datas?.map { GsonUtils.fromJson(GsonUtils.toJson(it), ExamPoint::class.java) }
                         exampoinCollection?.forEach {
                             // A lastDoStatus of -1 uses the point's own id, and any other status
                             // uses its last paper id. For example, status -1 with id "12" gives
                             // "12", while status 1 with lastDoUserPaperId "88" gives "88". A null
                             // result is skipped, so the list can be shorter than datas.
                             val pointId = if (it.getlastDoStatus()==-1){
                                 it.id
                             }else{
                                 it.lastDoUserPaperId
                             }
                             if (pointId != null) {
                                 examidList.add(pointId)
                             }
                         }


                        // The same rule picks the id of the item that was tapped.
                        val id = if (qbank.lastDoStatus==-1){
                            qbank.id
                        }else{
                            qbank.lastDoUserPaperId
                        }
                        // QbankContainerLandActivity reverses examlistIds before it uses them.
                        launchActivity<QbankContainerLandActivity>( "examId" to id.toString(),
                                "examstate" to qbank.lastDoStatus ,"examlistIds" to examidList)
                        // Closes this list so that going back skips it.
                        finish()
                    }
                    505 -> {
                        val hashMap1 = mutableMapOf<String, Any>()
                        hashMap1["action"] = action
                        hashMap1["describe"] = "100"
                        // Content is the raw list when datas is present, and otherwise a text
                        // message.
                        datas.notNull({
                            hashMap1["content"] = datas!!
                        }, {
                            hashMap1["content"] = "考点为空"
                        })
                        result.success(hashMap1)
                    }
                }
            }
        }
        // Attached after the channels are registered, so Flutter's first frames can already reach
        // the handlers.
        flutterView.attachToFlutterEngine(flutterEngine)
    }


    override fun onResume() {
        // Resume is sent on start as well as on resume.
        flutterEngine.lifecycleChannel.appIsResumed()
        super.onResume()
    }

    override fun onPause() {
        flutterEngine.lifecycleChannel.appIsPaused()
        super.onPause()
    }

    override fun onDestroy() {
        // The view is detached before the engine is destroyed, so it no longer renders from a dead
        // engine.
        flutterView.detachFromFlutterEngine()
        flutterEngine.destroy()
        super.onDestroy()
    }



    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventsink = events
    }

    override fun onCancel(arguments: Any?) {
        eventsink = null
    }

}
