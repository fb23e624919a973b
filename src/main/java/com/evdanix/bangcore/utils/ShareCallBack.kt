/*
 * Holds one shared listener with a fixed list of four share targets. It answers both the share
 * SDK's completion and error callbacks with the same ShareResultHelper.show call.
 */
package com.evdanix.bangcore.utils

import cn.sharesdk.framework.Platform
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.favorite.WechatFavorite
import cn.sharesdk.wechat.friends.Wechat
import com.evdanix.library.share.selfshare.ShareChannel
import com.evdanix.library.share.selfshare.ShareItem
import com.evdanix.library.share.selfshare.SelfShareListener

object ShareCallBack : SelfShareListener {
    /**
     * Items are listed as QQ, WeChat favorites, WeChat and Sina Weibo. Each one pairs a
     * ShareChannel with that platform's NAME constant.
     */
    val shareList = listOf<ShareItem>(
        ShareItem("", ShareChannel.QQ, QQ.NAME, null),
        ShareItem("", ShareChannel.WECHAT_FAVORITE, WechatFavorite.NAME, null),
        ShareItem("", ShareChannel.WECHAT, Wechat.NAME, null),
        ShareItem("", ShareChannel.SINA_WEIBO, SinaWeibo.NAME, null)
    )

    /**
     * The platform, action and result map are ignored, so every successful share is reported the
     * same way.
     */
    override fun shareSdkBackOnComplete(
        platform: Platform?,
        action: Int,
        res: HashMap<String, Any>?
    ) {
        ShareResultHelper.show("")
    }

    override fun shareSdkBackOnError() {
        ShareResultHelper.show("")
    }

}
