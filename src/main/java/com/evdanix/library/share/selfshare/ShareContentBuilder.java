/*
 * Holds one share's content, set in any order and then read back unchanged. Each setter stores its
 * argument as given, without checks, and returns this same builder, so calls chain.
 */
package com.evdanix.library.share.selfshare;

import java.util.List;

/**
 * 分享内容（链式设置）：文字、链接、图片、可选平台、图标与分享前的回调
 */
public class ShareContentBuilder {

    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private String imagePath;
    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getPlatforms. It is null until setPlatforms is called.
     */
    private List<SharePlatformItem> platforms;
    /**
     * Stays 0 until setLogo is called, since int fields default to zero.
     */
    private int logo;
    /**
     * Stays null until setCallback is called. A null argument is stored like any other value.
     */
    private ShareCustomizeCallback callback;

    public ShareContentBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareContentBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareContentBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareContentBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareContentBuilder setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public ShareContentBuilder setPlatforms(List<SharePlatformItem> platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareContentBuilder setLogo(int logo) {
        this.logo = logo;
        return this;
    }

    public ShareContentBuilder setCallback(ShareCustomizeCallback callback) {
        this.callback = callback;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public List<SharePlatformItem> getPlatforms() {
        return platforms;
    }

    public int getLogo() {
        return logo;
    }

    public ShareCustomizeCallback getCallback() {
        return callback;
    }
}
