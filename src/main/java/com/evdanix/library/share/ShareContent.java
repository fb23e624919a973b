/*
 * Holds one one-key share: title, text, image URL, link, logo resource and a callback that can
 * change the parameters per platform. Each setter returns this so calls can be chained. The fields
 * are package-private and are read directly by ShareManager.share(Context, ShareContent).
 */
package com.evdanix.library.share;

import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 一次分享的内容：标题、正文、图片、链接、logo 及按平台改写内容的回调
 */
public class ShareContent {
    String title;
    String text;
    String imageUrl;
    String url;
    int logoRes;
    ShareContentCustomizeCallback customizeCallback;

    public ShareContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareContent setText(String text) {
        this.text = text;
        return this;
    }

    public ShareContent setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareContent setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareContent setLogoRes(int logoRes) {
        this.logoRes = logoRes;
        return this;
    }

    public ShareContent setCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
        return this;
    }
}
