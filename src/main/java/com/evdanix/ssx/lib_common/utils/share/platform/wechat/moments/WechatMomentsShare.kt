/*
 * Shares a single image to WeChat Moments through ShareSDK. It mirrors the friend-chat sharer and
 * differs only in the platform name passed to getPlatform.
 */
package com.evdanix.ssx.lib_common.utils.share.platform.wechat.moments

import android.text.TextUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.moments.WechatMoments
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.lib_common.utils.share.ShareContent
import com.mob.MobSDK

/**
 * 微信分享到朋友圈
 */
class WechatMomentsShare(private val platformActionListener: PlatformActionListener? = null) {

        init {
            SsxLoginHelper.isClientInstalled("com.tencent.mm")
        }

    fun shareImage(sharePic: String? = null) {
        val platform=ShareSDK.getPlatform(WechatMoments.NAME)
        val params = Platform.ShareParams()
        if (TextUtils.isEmpty(sharePic)) params.imagePath=ShareContent.getInstance(MobSDK.getContext()).imagePath
        else params.imagePath=sharePic
        params.shareType = Platform.SHARE_IMAGE
        // The listener, which may be null, is assigned before share is called, so it is already in
        // place when this request starts.
        platform.platformActionListener = platformActionListener
        platform.share(params)
    }
}
