/*
 * Shares a single image to QZone through ShareSDK, following the same steps as the QQ sharer. A
 * client check runs on construction. Each call then builds image parameters with a fallback path,
 * sets the optional listener and sends the share request.
 */
package com.evdanix.ssx.lib_common.utils.share.platform.tencent.qzone

import android.text.TextUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qzone.QZone
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.lib_common.utils.share.ShareContent
import com.mob.MobSDK

class QQZoneShare(private val platformActionListener: PlatformActionListener? = null) {

    init {
        SsxLoginHelper.checkClientInstalled(arrayOf("com.tencent.mobileqq","com.tencent.mobileqqi","com.tencent.qqlite","com.tencent.minihd.qq","com.tencent.tim"))
    }

    /**
     * Passing null or "" uses the ShareContent image path. Any other string is used as given,
     * without checking that the file exists.
     */
    fun shareImage(sharePic: String? = null) {
        val platform = ShareSDK.getPlatform(QZone.NAME)
        val params = Platform.ShareParams()
        if (TextUtils.isEmpty(sharePic)) params.imagePath= ShareContent.getInstance(MobSDK.getContext()).imagePath
        else params.imagePath=sharePic
        // 不同时分享到腾讯微博
        params.setShareTencentWeibo(false)
        // 分享类型：图片
        params.shareType = Platform.SHARE_IMAGE

        // 设置执行分享的listener
        platform.platformActionListener = platformActionListener
        // 执行分享
        platform.share(params)
    }
}
