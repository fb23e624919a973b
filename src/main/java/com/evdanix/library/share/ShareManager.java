package com.evdanix.library.share;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享：把 ShareContent 交给一键分享
 */
public class ShareManager {

    public static void share(Context context, ShareContent content) {
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        share.setTitle(content.title);
        share.setTitleUrl(content.url);
        share.setText(content.text);
        share.setUrl(content.url);
        share.setImageUrl(content.imageUrl);
        share.setShareContentCustomizeCallback(content.customizeCallback);
        share.show(context);
    }
}
