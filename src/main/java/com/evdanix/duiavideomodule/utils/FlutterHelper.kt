/*
 * Registers a handler on the engine's "video_exception_channel" method channel. For a
 * "postCatchedException" call, the handler sends the argument text to MobclickAgent.reportError
 * and replies success. For any other method, it replies notImplemented. Any Throwable raised while
 * reporting is logged and swallowed.
 */
package com.evdanix.duiavideomodule.utils

import android.content.Context
import android.util.Log
import com.evdanix.tool_core.helper.AppContextHelper
import com.umeng.analytics.MobclickAgent
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

object FlutterHelper {
    fun initFlutterThrowAbleChannel(flutterEngine:FlutterEngine,context: Context){
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.video.flutter/video_exception_channel"
        ).setMethodCallHandler { call, result ->
            try {
                Log.e("LG","flutter_throw通道${call.method}--${call.arguments}")
                if(call.method.equals("postCatchedException")){
                    // In Kotlin, toString on a null arguments value gives the text "null".
                    val message=call.arguments.toString()
                    if(message!=null){
                        MobclickAgent.reportError(AppContextHelper.getContext(), message)
                    }
                }
            }catch (e:Throwable){
                Log.e("LG","${e.message}",e)
            }
            // The reply is sent outside the try, so Dart still receives an answer when reporting
            // throws.
            if(call.method.equals("postCatchedException")) result.success(null) else result.notImplemented()
        }
    }
}
