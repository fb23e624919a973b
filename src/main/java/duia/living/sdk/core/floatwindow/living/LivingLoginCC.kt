/*
 * Builds the CC live SDK login request from the shared LVDataTransfer live data and starts the
 * login. startLoginCC reads lvData for the nickname, play password, group ID and room ID, and
 * picks a viewer token. It attaches the JSON user-agent string from getCustomUa, then hands the
 * LoginInfo and the caller's listener to DWLive before calling startLogin. lvData must already be
 * set when startLoginCC runs, and the method may write a default nickname back into it.
 */
package duia.living.sdk.core.floatwindow.living

import android.text.TextUtils
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.evdanix.frame.FrameHelper
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.utils.StringUtils2
import com.google.gson.Gson
import duia.living.sdk.chat.tools.ChatResourceManager
import duia.living.sdk.core.floatwindow.BaseLoginCC
import duia.living.sdk.core.helper.common.LivingUtils
import duia.living.sdk.core.helper.common.StringUtils
import duia.living.sdk.core.helper.init.LivingCreater
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.widget.stk.STKCoreHelper
import duia.living.sdk.living.play.bean.CCLoginMsgBean

object LivingLoginCC : BaseLoginCC() {

    /**
     * 自定义UA
     */
    private fun getCustomUa(): String {
        val level = FrameHelper.getLevel(AppContextHelper.getContext())
        val bean = CCLoginMsgBean()
        // Unlike startLoginCC, this tolerates a null lvData: the VIP flag then becomes 0 and
        // liveFlag stays empty.
        val lvData = LVDataTransfer.getInstance().lvData
        // action 512: VIP user
        bean.userVip = (if (lvData != null && lvData.containAction(512)) 1 else 0)
        var liveFlag = ""
        if (lvData != null) {
            // Action 1 is checked first, so when both action 1 and action 2 are present the flag
            // is "public"; with neither it stays empty.
            if (lvData.containAction(1)) {
                liveFlag = "public"
            } else if (lvData.containAction(2)) {
                liveFlag = "live"
            }
        }
        bean.platform = (1)
        bean.liveFlag = (liveFlag)
        bean.level = (level)
        bean.imeiCode = (StringUtils2.getImei(AppContextHelper.getContext()))//imeicode
        bean.appType = (LivingCreater.getInstance().appType)
        // The user-agent is sent as the bean serialized to a JSON string by Gson rather than as a
        // browser-style string.
        return Gson().toJson(bean)
    }


    fun startLoginCC(dwLiveLoginListener: DWLiveLoginListener) {
        // The playback start time is recorded before any login work, so the measured time includes
        // the login itself.
        STKCoreHelper.getInstance().setStartPlayTime()
        val customUa = getCustomUa()
        // A null or empty play_pass is normalised to "", so the token fallback below never passes
        // null.
        val playPass =
                if (TextUtils.isEmpty(LVDataTransfer.getInstance().lvData.play_pass)) ""
                else LVDataTransfer.getInstance().lvData.play_pass

        val info = LoginInfo()
        // When subStrNull yields an empty name, the default nickname is used for login and also
        // written back to lvData, so later readers see the same name.
        if (StringUtils.subStrNull(LVDataTransfer.getInstance().lvData.username) == "") {
            info.viewerName = (ChatResourceManager.DEFAULTNICKNAME)
            LVDataTransfer.getInstance().lvData.username = (ChatResourceManager.DEFAULTNICKNAME)
        } else {
            // For users with action 512, the VIP marker is stripped only from the name sent to CC;
            // lvData.username keeps the marker.
            if (LVDataTransfer.getInstance().lvData.containAction(512)) {
                if (LVDataTransfer.getInstance().lvData.username.contains(ChatResourceManager.VIP)) {
                    val viewerName = LVDataTransfer.getInstance().lvData.username.replace(ChatResourceManager.VIP, "")
                    info.viewerName = viewerName
                } else {
                    info.viewerName = (LVDataTransfer.getInstance().lvData.username)
                    LVDataTransfer.getInstance().lvData.username = (LVDataTransfer.getInstance().lvData.username)
                }
            } else {
                info.viewerName = (LVDataTransfer.getInstance().lvData.username)
            }
        }
        // Login type "2" prefers the token from getViewerToken and falls back to the play password
        // when that token is empty; every other login type uses the play password.
        if (LivingUtils.getCCLoginType(AppContextHelper.getContext()) == "2") {
            val viewerToken = getViewerToken()
            if (!TextUtils.isEmpty(viewerToken)) {
                info.viewerToken = viewerToken
            } else {
                info.viewerToken = (playPass)
            }
        } else {
            info.viewerToken = (playPass)
        }


        info.viewerCustomUa = (customUa)
        info.groupId = (LVDataTransfer.getInstance().lvData.groupId)
        info.roomId = (LVDataTransfer.getInstance().lvData.liveId)
        info.userId = ("CC_USER_ID_PLACEHOLDER")

        // Parameters must be registered before startLogin; the login result reaches the caller
        // through dwLiveLoginListener.
        DWLive.getInstance().setDWLiveLoginParams(dwLiveLoginListener, info)
        DWLive.getInstance().startLogin()
    }
}
