/*
 * Binds one FlutterEngine to one ComponentActivity and one FlutterView, and does the real wiring
 * only once both have been supplied, whichever comes first. The attach methods store their
 * argument and call hookActivityAndView when the other side is already set. The detach methods
 * call unhookActivityAndView when the other side is still set, then clear their own field. While
 * hooked, the object observes the activity lifecycle and maps resume, pause and stop onto the
 * engine's lifecycle channel. Permission results, activity results and user-leave hints reach the
 * engine only while both the activity and the view are present.
 */
package com.evdanix.duiavideomodule.fvengine

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.platform.PlatformPlugin

class LikesFlutterViewEngine(val engine:FlutterEngine) : LifecycleObserver{
    /**
     * Set by attachToActivity and cleared by detachActivity; a non-null activity together with a
     * non-null flutterView means the hook is in place.
     */
    private var activity:ComponentActivity?=null
    private var flutterView:FlutterView?=null
    /**
     * Exists only between a hook and the next unhook.
     */
    private var platformPlugin: PlatformPlugin?=null
    private fun hookActivityAndView(){
        val activity = activity!!
        val flutterView = flutterView!!
        // A new PlatformPlugin is made on every hook, because unhookActivityAndView destroys it
        // and sets it back to null.
        platformPlugin = PlatformPlugin(activity,engine.platformChannel)
        engine.activityControlSurface.attachToActivity(activity, activity.lifecycle)
        flutterView.attachToFlutterEngine(engine)
        // The observer is added last, so lifecycle callbacks start only after the engine and view
        // are attached.
        activity.lifecycle.addObserver(this)
    }

    /**
     * Removes the lifecycle observer first, so no lifecycle events reach the engine during
     * teardown; then the plugin is destroyed, the engine is told the app is detached, and the view
     * is detached.
     */
    private fun unhookActivityAndView(){
        val activity = activity!!
        activity.lifecycle.removeObserver(this)
        engine.activityControlSurface.detachFromActivity()
        platformPlugin!!.destroy()
        platformPlugin = null
        engine.lifecycleChannel.appIsDetached()
        flutterView!!.detachFromFlutterEngine()
    }

    fun attachToActivity(activity: ComponentActivity) {
        this.activity = activity
        if (flutterView != null) {
            hookActivityAndView()
        }
    }

    fun detachActivity() {
        if (flutterView != null) {
            unhookActivityAndView()
        }
        activity = null
    }
    fun attachFlutterView(flutterView: FlutterView) {
        this.flutterView = flutterView

        if (activity != null) {
            hookActivityAndView()
        }
    }
    fun detachFlutterView() {
        if (activity != null) {
            unhookActivityAndView()
        }
        flutterView = null
    }

    /**
     * Tells the engine the app is resumed, then has the platform plugin reapply its system UI
     * overlay settings.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun resumeActivity() {
        if (activity != null) {
            engine.lifecycleChannel.appIsResumed()
        }
        if (platformPlugin != null) {
            // Instruct our FlutterView/Flutter app to update its custom system chrome based on stored
            // configurations.
            platformPlugin!!.updateSystemUiOverlays()
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        private fun pauseActivity() {
        if (activity != null) {
            engine.lifecycleChannel.appIsInactive()
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private fun stopActivity() {
        if (activity != null) {
            engine.lifecycleChannel.appIsPaused()
        }
    }

    /**
     * Forwarded only while both the activity and the view are attached; otherwise the result is
     * dropped.
     */
    fun onRequestPermissionsResult(requestCode:Int,permissions:Array<String>,grantResults:IntArray){
        if (activity != null && flutterView != null) {
            engine.activityControlSurface.onRequestPermissionsResult(requestCode,permissions,grantResults)
        }
    }

    fun onActivityResult(requestCode:Int,resultCode:Int,data:Intent?){
        if (activity != null && flutterView != null) {
            engine.activityControlSurface.onActivityResult(requestCode,resultCode,data)
        }
    }

    fun onUserLeaveHint(){
        if (activity != null && flutterView != null) {
            engine.activityControlSurface.onUserLeaveHint()
        }
    }
}
