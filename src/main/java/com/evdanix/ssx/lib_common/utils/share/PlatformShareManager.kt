/*
 * Image shares are routed by platform name. QQ, QZone, WeChat and WeChat Moments names go to
 * dedicated share classes. Any other name goes through ShareSDK's generic Platform, with the
 * parameters read from the ShareContent instance. Whichever path is taken receives the listener
 * stored by setPlatformActionListener, so it must be set before shareImage is called for callbacks
 * to arrive.
 */
package com.evdanix.ssx.lib_common.utils.share

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.evdanix.ssx.lib_common.utils.share.platform.tencent.qq.QQShare
import com.evdanix.ssx.lib_common.utils.share.platform.tencent.qzone.QQZoneShare
import com.evdanix.ssx.lib_common.utils.share.platform.wechat.friends.WechatShare
import com.evdanix.ssx.lib_common.utils.share.platform.wechat.moments.WechatMomentsShare
import com.mob.MobSDK

class PlatformShareManager {
    private var platformActionListener: PlatformActionListener? = null

    fun setPlatformActionListener(platformActionListener: PlatformActionListener?) {
        this.platformActionListener = platformActionListener
    }

    /**
     * Only the four dedicated share classes receive sharePic. The fallback branch takes its image
     * from ShareContent's imageUrl and imagePath.
     */
    fun shareImage(name: String, sharePic: String? = null) {
        if (name == QQ.NAME) {
            QQShare(platformActionListener).shareImage(sharePic)
        } else if (name == QZone.NAME) {
            QQZoneShare(platformActionListener).shareImage(sharePic)
        } else if (name == Wechat.NAME) {
            WechatShare(platformActionListener).shareImage(sharePic)
        } else if (name == WechatMoments.NAME) {
            WechatMomentsShare(platformActionListener).shareImage(sharePic)
        } else {
            // The name is passed straight to ShareSDK. Text, title and both image fields are
            // copied from ShareContent, which is looked up with MobSDK's context.
            val platform = ShareSDK.getPlatform(name)
            val sp = Platform.ShareParams()
            sp.text = ShareContent.getInstance(MobSDK.getContext()).text
            sp.title = ShareContent.getInstance(MobSDK.getContext()).title
            sp.imageUrl = ShareContent.getInstance(MobSDK.getContext()).imageUrl
            sp.imagePath = ShareContent.getInstance(MobSDK.getContext()).imagePath
            sp.shareType = Platform.SHARE_IMAGE
            // The listener is attached before share so that this call's result is reported to it.
            platform.platformActionListener = platformActionListener
            platform.share(sp)
        }
    }
}
