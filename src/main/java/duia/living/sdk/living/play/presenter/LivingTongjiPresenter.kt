package duia.living.sdk.living.play.presenter

import android.os.SystemClock
import duia.living.sdk.core.helper.common.LoggerHelper

/**
 * Counts how long a live class is watched: from the first frame until the stream ends or the room
 * is left.
 */
class LivingTongjiPresenter {

    private var startedAt = 0L
    private var watchedMillis = 0L

    fun seeLivingTimer() {
        if (startedAt == 0L) startedAt = SystemClock.elapsedRealtime()
    }

    fun commingLivingRequestVideo() {
        LoggerHelper.e("entered the live class", "LivingTongjiPresenter", false, "commingLivingRequestVideo")
    }

    fun dofinishRequestViedo() {
        if (startedAt != 0L) {
            watchedMillis += SystemClock.elapsedRealtime() - startedAt
            startedAt = 0L
        }
        LoggerHelper.e("left the live class after ${watchedMillis / 1000}s", "LivingTongjiPresenter", false, "dofinishRequestViedo")
    }

    fun onDestroy() {
        startedAt = 0L
    }
}
