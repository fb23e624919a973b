package duia.living.sdk.core.floatwindow.record

import com.bokecc.sdk.mobile.live.exception.DWLiveException
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplayListener

/**
 * 功能：回放离线播放
 */
open class RecordPlayOffline : DWLiveLocalReplayListener {

    /** The downloaded replay can't be played: the window shows that the replay has ended. */
    override fun onException(e: DWLiveException?) {
        RecordCCKitControl.playerEnd()
        RecordCCKitControl.cancelStatistics()
    }
}
