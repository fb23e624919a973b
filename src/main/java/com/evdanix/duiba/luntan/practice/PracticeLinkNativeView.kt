/*
 * Exposes a native PracticeView to Flutter as a platform view and links it to Dart over the
 * "bang_forum" method channel. Construction stores the context in ApplicationHelper, registers
 * this object as the channel handler, builds the view, and installs a callback that sends
 * show/hide state and classify-jump events to Dart as JSON strings. An incoming
 * "bang_home_practice_updateView" call refreshes the view. dispose detaches the handler from the
 * channel.
 */
package com.evdanix.duiba.luntan.practice

import android.content.Context
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.tool_core.utils.StringUtils2
import com.google.gson.Gson
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class PracticeLinkNativeView(context: Context?, id:Int, args: Map<String, Any>?, messenger: BinaryMessenger) : MethodChannel.MethodCallHandler,PlatformView {
    private  val mContext: Context? = context
    private var methodChannel: MethodChannel? = null
    private var linkNativeView: PracticeView?= null

    init {
        Log.e("FlutterPractice","PracticeLinkNativeView")
        // The context must be non-null; the !! throws before the channel or view exists.
        ApplicationHelper.mAppContext = mContext!!
        methodChannel = MethodChannel(messenger, "com.evdanix.luntan.flutter.channel/bang_forum")
        methodChannel?.setMethodCallHandler(this)//这个原生说主动去注册
        linkNativeView = PracticeView(mContext!!)
        linkNativeView?.setRefreshCallback(object : PracticeCallback {
            override fun isShowView(isShow: Boolean) {
                Log.e("FlutterPractice","isShowView"+isShow)
                // Gson turns the Boolean into the text true or false.
                methodChannel?.invokeMethod("bang_home_practice_isShowView", Gson().toJson(isShow))

            }

            override fun jumpClassify() {
                Log.e("FlutterPractice","jumpClassify")
                // Gson encodes the string, so Dart receives "false" with its quotes.
                methodChannel?.invokeMethod("bang_home_practice_jumpClassify", Gson().toJson("false"))

            }
        })


    }

    override fun getView(): View {
     return  linkNativeView!!
    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
      var requestMap:JSONObject?=null

        // Arguments are parsed as a JSON object only when they are present and their text is not
        // empty.
        if (methodCall.arguments != null) {
            if (StringUtils2.isNotEmpty(methodCall.arguments.toString())) {
                requestMap= JSONObject.parseObject(methodCall.arguments.toString())
            }
        }
        when (methodCall.method) {
            "bang_home_practice_updateView"-> {
                linkNativeView?.setRefreshView()
            }

        }
        // Every call is answered with success(null), unknown method names included.
        result.success(null)
    }

    override fun dispose() {
        methodChannel?.setMethodCallHandler(null)
    }



}
