/*
 * Shares a single image to QQ through ShareSDK. The constructor runs a client check against
 * several QQ-family package names. Each shareImage call builds image share parameters, attaches
 * the optional listener and hands the parameters to the QQ platform.
 */
package com.evdanix.ssx.lib_common.utils.share.platform.tencent.qq

import android.text.TextUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.lib_common.utils.share.ShareContent
import com.mob.MobSDK

/**
 * QQ 分享
 */
class QQShare(private val platformActionListener: PlatformActionListener? = null) {


    init {
        SsxLoginHelper.checkClientInstalled(arrayOf("com.tencent.mobileqq","com.tencent.mobileqqi","com.tencent.qqlite","com.tencent.minihd.qq","com.tencent.tim"))
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one makes the share fall back to the
     * image path held by the ShareContent instance, which is read through the MobSDK context.
     */
    fun shareImage(sharePic: String? = null) {
        val platform = ShareSDK.getPlatform(QQ.NAME)
        val sp = Platform.ShareParams()
        if (TextUtils.isEmpty(sharePic)) sp.imagePath=ShareContent.getInstance(MobSDK.getContext()).imagePath
         else sp.imagePath=sharePic
          platform.platformActionListener=platformActionListener
          sp.shareType=Platform.SHARE_IMAGE
          platform.share(sp)
    }
}
