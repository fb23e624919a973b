/*
 * Holds two strings, a video id and a play credential, with getters only.
 */
package com.evdanix.ai_class.entity;

/**
 * 直播间信息：回放视频 id 与播放凭证
 */
public class MengKeLiveInfo {

    private String vid;
    private String playauth;

    public String getVid() {
        return vid;
    }

    public String getPlayauth() {
        return playauth;
    }
}
