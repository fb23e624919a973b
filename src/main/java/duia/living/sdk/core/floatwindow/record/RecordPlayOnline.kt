package duia.living.sdk.core.floatwindow.record

import com.bokecc.sdk.mobile.live.exception.DWLiveException
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener

/**
 * 功能：回放在线播放
 */
open class RecordPlayOnline : DWLiveReplayListener {

    companion object {
        /** The replay played to its end. */
        @JvmField
        var mPlayerComplete = false
    }

    /** No replay stream: the window shows that the replay has ended. */
    override fun onException(e: DWLiveException?) {
        RecordCCKitControl.playerEnd()
        RecordCCKitControl.cancelStatistics()
    }
}
