package duia.living.sdk.living.play.presenter

import android.os.SystemClock
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer
import duia.living.sdk.core.helper.common.LoggerHelper

/**
 * Counts how long a replay is watched: from its first frame until it ends or the room is left.
 */
@Suppress("UNUSED_PARAMETER")
class RecordTongjiPresenter(player: DWReplayPlayer?) {

    private var startedAt = 0L

    fun seeLivingTimer() {
        if (startedAt == 0L) startedAt = SystemClock.elapsedRealtime()
    }

    fun commingRecordRequestVideo() {
        LoggerHelper.e("entered the replay", "RecordTongjiPresenter", false, "commingRecordRequestVideo")
    }

    fun onDestroy() {
        if (startedAt != 0L) {
            val watched = (SystemClock.elapsedRealtime() - startedAt) / 1000
            LoggerHelper.e("left the replay after ${watched}s", "RecordTongjiPresenter", false, "onDestroy")
        }
        startedAt = 0L
    }
}
