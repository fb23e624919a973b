/*
 * Mutable share content. Each setter returns this, so calls chain. Compared with
 * ShareContentBuilder, it has no image path, platform list or callback.
 */
package com.evdanix.library.share.selfshare;

/**
 * 分享内容（链式设置）
 */
public class ShareParams {

    /**
     * This field and the other String fields stay null until their setter is called.
     */
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    /**
     * Stays 0 until setIconResId is called, since int fields default to zero. Any int is accepted.
     */
    private int iconResId;

    public String getTitle() {
        return title;
    }

    public ShareParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ShareParams setContent(String content) {
        this.content = content;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ShareParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ShareParams setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public int getIconResId() {
        return iconResId;
    }

    public ShareParams setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }
}
