/*
 * Shares a single image to a WeChat friend chat through ShareSDK's Wechat platform. Construction
 * checks for the WeChat client package, and shareImage sends image parameters with the optional
 * listener attached.
 */
package com.evdanix.ssx.lib_common.utils.share.platform.wechat.friends

import android.text.TextUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.lib_common.utils.share.ShareContent
import com.mob.MobSDK

/**
 * 微信分享到朋友
 */
class WechatShare(private val platformActionListener: PlatformActionListener? = null){


    init {
        SsxLoginHelper.isClientInstalled("com.tencent.mm")
    }

    fun shareImage(sharePic: String? = null) {
        val platform=ShareSDK.getPlatform(Wechat.NAME)
        val params = Platform.ShareParams()
        // For a null or empty sharePic, the path comes from ShareContent, which is obtained
        // through the MobSDK context.
        if (TextUtils.isEmpty(sharePic)) params.imagePath=ShareContent.getInstance(MobSDK.getContext()).imagePath
         else params.imagePath=sharePic
        params.shareType = Platform.SHARE_IMAGE
        platform.platformActionListener = platformActionListener
        platform.share(params)
    }
}
