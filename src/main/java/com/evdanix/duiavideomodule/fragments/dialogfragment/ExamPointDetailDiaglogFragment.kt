/*
 * Hosts a Flutter exam-point detail page inside a full-screen dialog and answers the page's
 * requests over platform channels. onCreate reads a feedback map and an ExamPoint list from the
 * arguments. onCreateDialog inflates the layout and takes the FlutterView and the close view from
 * it. onCreateView then starts a new FlutterEngine on the detail route, registers the plugins and
 * channels, and attaches the view. The engine is told of resume and pause, and it is destroyed
 * together with the view.
 */
package com.evdanix.duiavideomodule.fragments.dialogfragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.evdanix.duiavideomiddle.activity.QbankContainerActivity
import com.evdanix.duiavideomiddle.activity.VideoReportWebActivity
import com.evdanix.duiavideomiddle.ext.startActivity
import com.evdanix.duiavideomiddle.utils.ConfigManager
import com.evdanix.duiavideomodule.R
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.modulevideo.utils.Debuger
import com.evdanix.video.model.ExamPoint
import com.evdanix.video.model.FlutterQbank
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import org.json.JSONObject

class ExamPointDetailDiaglogFragment : DialogFragment(), EventChannel.StreamHandler {
    var rootView: View? = null

    lateinit var flutterView: FlutterView
    lateinit var view_close:View
    lateinit var flutterEngine: FlutterEngine
    lateinit var feedbackResult: HashMap<String, Any>
    lateinit var mexampoints: ArrayList<ExamPoint>

    var eventsink: EventChannel.EventSink? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts throw if their argument is missing, because null cannot become a non-null
        // collection. Element types are not checked.
        feedbackResult = arguments?.getSerializable("EXTRA_DATA") as HashMap<String, Any>
        mexampoints = (arguments?.getSerializable("EXTRA_LIST_DATA")) as ArrayList<ExamPoint>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This relies on onCreateDialog having already run, since DialogFragment builds the dialog
        // while getting its layout inflater. It fills the lateinit flutterView and view_close used
        // below. The super call returns no view, so the dialog's own content view is shown.
        initFlutterView()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, R.style.DialogFullScreen)
        val rootview: View = LayoutInflater.from(activity).inflate(R.layout.fragment_exam_points_detail, null)
        // The animation style is written straight into the window attributes before the content is
        // set.
        dialog.window!!.attributes.windowAnimations = R.style.dialogAnim
        flutterView = rootview.findViewById(R.id.flutterview01)
        view_close=rootview.findViewById(R.id.view_close)
        dialog.setContentView(rootview)
        return dialog
    }

    fun initFlutterView() {
        //返回flutterEngine  调用flutter 界面
        flutterEngine = FlutterEngine(requireContext())
        //Start executing Dart code to pre-warm the FlutterEngine.
        flutterEngine.navigationChannel.setInitialRoute("/new/video/exam_points/detail");
        (flutterEngine.dartExecutor.executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault()
        ))

        // Plugins are registered on this engine only, since every view creation makes a new
        // engine.
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        /****
         * return 关闭flutter
         */
        view_close.setOnClickListener {
            dismiss()
        }
        // This fragment is the stream handler: onListen keeps the event sink and onCancel clears
        // it.
        EventChannel(flutterEngine.dartExecutor, "com.evdanix.flutter.flutter_module_video/event").setStreamHandler(this)
        // Only the "weChat" method is handled. Within it, only actions 500 and 504 send a reply
        // through result.success.
        MethodChannel(flutterEngine.dartExecutor, "com.evdanix.flutter.flutter_module_video/method").setMethodCallHandler { call, result ->
            when (call.method) {
                "weChat" -> {
                    // The `!!` throws if the page sends no "action" argument.
                    val action = (call.argument<Int>("action"))!!
                    val action_str = action
                    val content = call.argument<Any>("content")
                    when (action_str) {

                        //500 问题反馈
                        500 -> {
                            // The reply for action 500 carries the action, the describe value
                            // "100", and a content map of environment, app, SKU, course and
                            // account values, each as a string.
                            val callback = LinkedHashMap<String, Any>()
                            callback["action"] = action_str
                            callback["describe"] = "100"
                            val pt = LinkedHashMap<String, Any>()
                            pt["dev_env"] = ConfigManager.getInstance().devEnv
                            pt["app_type"] = AppEnvironment.getAppType().toString()
                            pt["app_name"] = AppUtils.getAppName()
                            pt["sku"] = FrameHelper.getSku(context).toString()
                            pt["virtual_sku"] = "1"
                            pt["course_id"] = SPUtils.getInstance().getString("courseid").toString()
                            pt["user_id"] = AccountManager.getUserId().toString()
                            pt["user_name"] = AccountManager.getUserName().toString()
                            pt["version"] = AppEnvironment.getVersion().toString()
                            callback["content"] = pt
                            result.success(callback)
                        }

                        103 -> {//做题
                            val examid: String?
                            val list: ArrayList<String> = ArrayList()
                            // The content is expected to be a HashMap; anything else throws
                            // ClassCastException. The map is turned into JSON and parsed by Gson
                            // into a FlutterQbank.
                            content as HashMap<*, *>
                            val toJSONString = JSONObject(content).toString()
                            val flutterQbank = GsonUtils.fromJson(toJSONString, FlutterQbank::class.java) as FlutterQbank
                            // Status -1 uses the exam id. Any other status uses the last user
                            // paper id. For example, status 2 with paper id "p9" gives examId
                            // "p9".
                            if (flutterQbank.lastDoStatus == -1) {
                                examid = flutterQbank.id
                            } else {
                                examid = flutterQbank.lastDoUserPaperId
                            }
                            // Collects the id of every point at -1 and lastDoUserPaperId of the
                            // others, skipping nulls.
                            mexampoints.forEach {
                                if (it.lastDoStatus == -1) {
                                    it.id?.let { list.add(it) }
                                } else {
                                    val intervalPaperId = it.lastDoUserPaperId
                                    intervalPaperId?.let { list.add(it ) }
                                }

                            }
                            // If examid is null, toString passes the text "null". The list holds
                            // one id per exam point whose chosen id is not null.
                            startActivity(
                                    this,
                                    QbankContainerActivity::class,
                                    "examId" to examid.toString(),
                                    "examstate" to flutterQbank.lastDoStatus,
                                    "examlistIds" to list
                            )
                            Debuger.printfLog("去做题")

                        }

                        504 -> //返回
                        {
                            // Action 504 sends the feedback map from the arguments back to the
                            // page unchanged.
                            val callback = LinkedHashMap<String, Any>()
                            callback["action"] = action_str
                            callback["describe"] = "返回考点信息"
                            callback["content"] = feedbackResult
                            result.success(callback)
                        }

                        106 -> {//微信
                            // Action 106 only shows a short toast.
                            ToastUtils.showShort("小贴士")
                        }
                        // A logged-in user gets the report page with the feedback map's "subId",
                        // or an empty string. Otherwise only ConfigManager's loginType is set to
                        // 1.
                        104 -> if (AccountManager.isLogin()) {
                            startActivity(
                                    this,
                                    VideoReportWebActivity::class,
                                    "EXTRA_STRING" to (feedbackResult["subId"] ?: "")
                            )


                        } else {
                            ConfigManager.getInstance().loginType = 1
                        }
                    }
                }
            }
        }
        //绑定数据
        flutterView.attachToFlutterEngine(flutterEngine)
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventsink = events

    }

    override fun onCancel(arguments: Any?) {
        eventsink = null

    }

    override fun onResume() {
        // Lifecycle changes reach the engine before the fragment's own resume or pause handling.
        flutterEngine.lifecycleChannel.appIsResumed()
        super.onResume()
    }

    override fun onPause() {
        flutterEngine.lifecycleChannel.appIsPaused()
        super.onPause()
    }

    override fun onDestroyView() {
        // Each view creation starts its own engine, so release it with the view.
        flutterView.detachFromFlutterEngine()
        // Once destroyed, the engine is replaced only by the next view creation.
        flutterEngine.destroy()
        super.onDestroyView()
    }


}
