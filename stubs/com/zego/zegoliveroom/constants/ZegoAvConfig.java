// Stand-in for com.zego.zegoliveroom.constants.ZegoAvConfig (Zego LiveRoom SDK, not served): holds
// the video settings the app's ZegoLiveManager sets; level is the preset it starts from.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
    private final int level;
    private int captureWidth, captureHeight, encodeWidth, encodeHeight, bitrate, fps;

    public ZegoAvConfig(int level) { this.level = level; }
    public void setVideoCaptureResolution(int width, int height) { captureWidth = width; captureHeight = height; }
    public void setVideoEncodeResolution(int width, int height) { encodeWidth = width; encodeHeight = height; }
    public void setVideoBitrate(int bitrate) { this.bitrate = bitrate; }
    public void setVideoFPS(int fps) { this.fps = fps; }
}
