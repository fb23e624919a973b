/*
 * Opens the app's share panel through ShareManager. When the builder has no platform list, four
 * default platforms are stored in it first, so later shares with the same builder reuse them.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;

import com.evdanix.library.share.ShareManager;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 本应用的分享面板；未指定平台时给出微信好友、朋友圈、QQ 与 QQ 空间
 */
public class SelfShareHelper {

    public static void share(Context context, ShareContentBuilder builder) {
        // Only null triggers the defaults. An empty list is kept, and ShareManager then returns
        // without showing a panel.
        if (builder.getPlatforms() == null) {
            List<SharePlatformItem> platforms = new ArrayList<>();
            // Each item holds the panel label, the app's own platform id and the SDK platform
            // name. The last argument is null for all four.
            platforms.add(new SharePlatformItem("微信好友", SharePlatformIds.WECHAT, Wechat.NAME, null));
            platforms.add(new SharePlatformItem("朋友圈", SharePlatformIds.WECHAT_MOMENTS, WechatMoments.NAME, null));
            platforms.add(new SharePlatformItem("QQ", SharePlatformIds.QQ, QQ.NAME, null));
            platforms.add(new SharePlatformItem("QQ空间", SharePlatformIds.QZONE, QZone.NAME, null));
            builder.setPlatforms(platforms);
        }
        ShareManager.share(context, builder);
    }
}
