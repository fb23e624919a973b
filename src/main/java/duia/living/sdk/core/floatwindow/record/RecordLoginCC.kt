/*
 * Builds a CC replay login request from the lesson data currently held in LVDataTransfer, then
 * hands it to the DWLiveReplay singleton. Results reach the caller through its
 * DWLiveReplayLoginListener. Both methods fill the same fields: viewer name, a viewer token chosen
 * by the CC login type, live id, record id and room id. autoPlayNext also stops the current replay
 * first, and its logs read the values back from the request. Values are read at call time, so
 * LVDataTransfer must already hold the target lesson.
 */
package duia.living.sdk.core.floatwindow.record

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.evdanix.tool_core.helper.AppContextHelper
import com.tencent.mars.xlog.Log
import duia.living.sdk.chat.tools.ChatResourceManager
import duia.living.sdk.core.floatwindow.BaseLoginCC
import duia.living.sdk.core.helper.common.LivingUtils
import duia.living.sdk.core.helper.common.StringUtils
import duia.living.sdk.core.helper.jump.LVDataTransfer

object RecordLoginCC :BaseLoginCC(){
    /**
     * Starts a login for the lesson now held in LVDataTransfer. The outcome is reported through
     * listener; nothing is returned.
     */
    fun startLoginCC(listener: DWLiveReplayLoginListener) {
        var login_type: String = LivingUtils.getCCLoginType(AppContextHelper.getContext())
        var viewerName: String? = null
        viewerName = StringUtils.subStrNull(LVDataTransfer.getInstance().lvData.username)
        // The subStrNull result is used only to test for emptiness. An empty result falls back to
        // the default chat nickname; otherwise the raw username is sent unchanged.
        if (viewerName == "") {
            viewerName = ChatResourceManager.DEFAULTNICKNAME
        } else {
            viewerName = LVDataTransfer.getInstance().lvData.username
        }
        var viewerTokenSub: String
        var viewerToken: String? = null
        // Login type "2" takes the token from getViewerToken() in BaseLoginCC. Any other value
        // uses the lesson's play_pass.
        if ("2" == login_type) {
            viewerToken = getViewerToken()
        } else {
            viewerToken = LVDataTransfer.getInstance().lvData.play_pass
        }
        // Unlike the viewer name, the token passes through subStrNull before it is set on the
        // request.
        viewerTokenSub = StringUtils.subStrNull(viewerToken)
        val replayLoginInfo = ReplayLoginInfo()
        replayLoginInfo.setUserId("YOUR_CC_USER_ID")
        replayLoginInfo.setLiveId(LVDataTransfer.getInstance().lvData.vodccLiveId)
        // Each log message includes a line number taken from the current thread's stack trace.
        Log.e("RecordLoginCC", "(startLoginCC:${Thread.currentThread().stackTrace[2].lineNumber}) liveId=${LVDataTransfer.getInstance().lvData.vodccLiveId}")
        replayLoginInfo.setRecordId(LVDataTransfer.getInstance().lvData.vodccRecordId)
        Log.e("RecordLoginCC", "(startLoginCC:${Thread.currentThread().stackTrace[2].lineNumber}) recordId=${LVDataTransfer.getInstance().lvData.vodccRecordId}")
        // The room id is filled from vodPlayUrl.
        replayLoginInfo.setRoomId(LVDataTransfer.getInstance().lvData.vodPlayUrl)
        Log.e("RecordLoginCC", "(startLoginCC:${Thread.currentThread().stackTrace[2].lineNumber}) roomId=${LVDataTransfer.getInstance().lvData.vodPlayUrl}")
        replayLoginInfo.setViewerName(viewerName)
        replayLoginInfo.setViewerToken(viewerTokenSub)
        // Parameters are registered before startLogin so that the login uses this request.
        DWLiveReplay.getInstance().setLoginParams(listener, replayLoginInfo)
        DWLiveReplay.getInstance().startLogin()
    }


    /**
     * 自动播放下一节
     */
    fun autoPlayNext(listener: DWLiveReplayLoginListener) {
        // Stops the running replay before logging in again for the next lesson.
        DWLiveReplay.getInstance().stop()
        var login_type = LivingUtils.getCCLoginType(AppContextHelper.getContext())
        var viewerName: String
        viewerName = StringUtils.subStrNull(LVDataTransfer.getInstance().lvData.username)
        if (viewerName == "") {
            viewerName = ChatResourceManager.DEFAULTNICKNAME
        } else {
            viewerName = LVDataTransfer.getInstance().lvData.username
        }
        var viewerTokenSub: String
        var viewerToken: String
        if ("2" == login_type) {
            viewerToken = getViewerToken()
        } else {
            viewerToken = LVDataTransfer.getInstance().lvData.play_pass
        }
        viewerTokenSub = StringUtils.subStrNull(viewerToken)
        val replayLoginInfo = ReplayLoginInfo()
        replayLoginInfo.setUserId("YOUR_CC_USER_ID")
        replayLoginInfo.setLiveId(LVDataTransfer.getInstance().lvData.vodccLiveId)
        replayLoginInfo.setRecordId(LVDataTransfer.getInstance().lvData.vodccRecordId)
        replayLoginInfo.setRoomId(LVDataTransfer.getInstance().lvData.vodPlayUrl)
        replayLoginInfo.setViewerName(viewerName)
        replayLoginInfo.setViewerToken(viewerTokenSub)
        // These logs read the values back from the request, showing exactly what is submitted.
        Log.e("RecordLoginCC", "(autoPlayNext:${Thread.currentThread().stackTrace[2].lineNumber}) 播放下一节 liveId = ${replayLoginInfo.getLiveId()}")
        Log.e("RecordLoginCC", "(autoPlayNext:${Thread.currentThread().stackTrace[2].lineNumber}) 播放下一节 recordId = ${replayLoginInfo.getRecordId()}")
        Log.e("RecordLoginCC", "(autoPlayNext:${Thread.currentThread().stackTrace[2].lineNumber}) 播放下一节 roomId = ${replayLoginInfo.getRoomId()}")
        DWLiveReplay.getInstance().setLoginParams(listener, replayLoginInfo)
        DWLiveReplay.getInstance().startLogin()
    }
}
