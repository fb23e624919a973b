/*
 * A started, unbound service whose only state is the isBackgroundPlay flag. Callers use the static
 * start, startBackgroundPlay and stopBackgroundPlay, and each of them sends a startService intent
 * through the app context. onStartCommand then sets or clears the flag by the intent's action.
 */
package com.evdanix.duiavideomodule.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.evdanix.tool_core.helper.AppContextHelper

/**
 * 视频播放服务：播放页打开时启动，开启后台播放时保持进程在前台之外继续播放
 */
class VideoPlayerService : Service() {

    companion object {
        private const val ACTION_BACKGROUND_PLAY = "backgroundPlay"
        private const val ACTION_STOP_BACKGROUND_PLAY = "stopBackgroundPlay"

        /** 当前是否处于后台播放 */
        @JvmStatic
        var isBackgroundPlay = false
            /**
             * Only the service writes the flag, so it follows the intents in the order the service
             * handles them.
             */
            private set

        @JvmStatic
        fun start() = send(null)

        @JvmStatic
        fun startBackgroundPlay() = send(ACTION_BACKGROUND_PLAY)

        @JvmStatic
        fun stopBackgroundPlay() = send(ACTION_STOP_BACKGROUND_PLAY)

        /**
         * A null action sends an intent with no action. That starts the service but leaves the
         * flag as it is.
         */
        private fun send(action: String?) {
            val context = AppContextHelper.getContext()
            val intent = Intent(context, VideoPlayerService::class.java)
            if (action != null) intent.action = action
            context.startService(intent)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_BACKGROUND_PLAY -> isBackgroundPlay = true
            ACTION_STOP_BACKGROUND_PLAY -> isBackgroundPlay = false
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // A destroyed service leaves the flag false.
        isBackgroundPlay = false
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
