/*
 * Has getters only, so both fields stay at 0 and null unless something sets them reflectively.
 */
package com.evdanix.videodown;

/**
 * 视频下载地址：清晰度与地址
 */
public class VideoUrlBean {
    private int videoDefinition;
    private String videoUrl;

    public int getVideoDefinition() {
        return videoDefinition;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
