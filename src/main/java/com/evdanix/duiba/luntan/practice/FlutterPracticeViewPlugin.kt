/*
 * Registers a platform view factory on a Flutter engine under the view type
 * "plugins.bang.evdanix.com/practice", so Dart can embed the native practice view. The factory
 * receives the engine's binary messenger, which each created view uses for its method channel.
 */
package com.evdanix.duiba.luntan.practice

import android.util.Log
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import kotlin.jvm.JvmStatic

object FlutterPracticeViewPlugin : FlutterPlugin{
    private lateinit var pluginBinding: FlutterPlugin.FlutterPluginBinding
    /**
     * Static for Java callers; it must run before Dart requests a view of this type.
     */
    @JvmStatic
    fun registerWith(engine: FlutterEngine) {
        Log.e("FlutterPractice","registerWithdd :"+engine)
        val platformViewRegistry = engine.platformViewsController.registry
        val mBinaryMessenger = engine.dartExecutor.binaryMessenger
        platformViewRegistry.registerViewFactory("plugins.bang.evdanix.com/practice",
            PracticeLinkViewFactory(mBinaryMessenger)
        )

    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        pluginBinding=(binding)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }
}
