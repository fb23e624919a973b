/*
 * Receives live-playback callbacks for the floating window, and only the stream start and end
 * callbacks do any work: they forward to LivingCCKitControl. The chat, practice, document-page,
 * kick-out, status and user-count callbacks are left empty, so those events are ignored here. The
 * class is open so that a subclass can override chosen callbacks to add handling.
 */
package duia.living.sdk.core.floatwindow.living

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.pojo.ChatMessage
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo
import duia.living.sdk.core.floatwindow.impl.LivingMediaPlayerImpl
import java.util.ArrayList

/**
 * 功能：在线播放
 */
open class LivingPlayOnline : LivingMediaPlayerImpl() {

    override fun onStreamStart() {
        // Stream start only tells LivingCCKitControl to begin player handling.
        LivingCCKitControl.playerStart()
    }

    override fun onStreamEnd(successEndLive: Boolean) {
        // Playback is ended first and statistics are cancelled after it; this happens whether or
        // not successEndLive is true.
        LivingCCKitControl.playerEnd()
        LivingCCKitControl.cancelStatistics()
    }

    /**
     * History chat is dropped: this player keeps no chat state.
     */
    override fun onHistoryChatMessage(arrayList: ArrayList<ChatMessage>?) {
    }

    override fun onInformation(information: String?) {

    }

    override fun onKickOut(type: Int) {

    }

    override fun onLiveStatus(playStatus: DWLive.PlayStatus?) {

    }

    override fun onPageChange(
            docId: String?,
            docName: String?,
            width: Int,
            height: Int,
            pageNum: Int,
            docTotalPage: Int
    ) {

    }

    override fun onPracticStatis(practiceStatisInfo: PracticeStatisInfo?) {

    }

    override fun onPracticeClose(practiceId: String?) {

    }

    override fun onPracticePublish(practiceInfo: PracticeInfo?) {

    }

    override fun onPracticeStop(practiceId: String?) {

    }

    override fun onPracticeSubmitResult(practiceSubmitResultInfo: PracticeSubmitResultInfo?) {

    }

    override fun onPrivateChat(privateChatInfo: PrivateChatInfo?) {

    }

    override fun onPublicChatMessage(chatMessage: ChatMessage?) {

    }

    override fun onSilenceUserChatMessage(chatMessage: ChatMessage?) {

    }

    override fun onUserCountMessage(count: Int) {
    }

}
