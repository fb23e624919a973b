/*
 * Holds one image share's file path, platform list and listener, which ShareHelper reads when
 * building the panel and sending the image. Setters return this so calls can be chained.
 */
package com.evdanix.library.share.selfshare;

import java.util.List;

/**
 * 一次图片分享：图片文件、面板中的平台与回调（链式设置）
 */
public class ShareConfig {

    private String imagePath;
    /**
     * Must be non-null when ShareHelper.openShare runs, since that method reads its size directly.
     */
    private List<ShareItemBean> items;
    /**
     * Optional; ShareHelper skips it when null.
     */
    private ShareListener shareListener;

    public String getImagePath() {
        return imagePath;
    }

    public ShareConfig setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public List<ShareItemBean> getItems() {
        return items;
    }

    public ShareConfig setItems(List<ShareItemBean> items) {
        this.items = items;
        return this;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public ShareConfig setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }
}
