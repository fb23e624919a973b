/*
 * Opens the one-key share panel for a web page described by ShareParams. The page URL is used both
 * as the title link and as the shared link. Single sign-on is turned off so authorization goes
 * through the SDK's web page.
 */
package com.evdanix.library.share;

import android.content.Context;

import com.evdanix.library.share.selfshare.ShareParams;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享入口
 */
public class ShareFunction {

    /** 分享网页：标题、内容、链接与图片交给一键分享 */
    public static void showWebShare(Context context, ShareParams params) {
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        share.setTitle(params.getTitle());
        share.setTitleUrl(params.getUrl());
        share.setText(params.getContent());
        share.setUrl(params.getUrl());
        share.setImageUrl(params.getImageUrl());
        share.show(context);
    }
}
