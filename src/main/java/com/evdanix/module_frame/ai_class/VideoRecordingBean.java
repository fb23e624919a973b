package com.evdanix.module_frame.ai_class;

/**
 * How far the user watched a class's video: last position, length and furthest position.
 */
public class VideoRecordingBean {

    private int progress;
    private long videoLength;
    private int maxProgress;

    public VideoRecordingBean(int progress, long videoLength, int maxProgress) {
        this.progress = progress;
        this.videoLength = videoLength;
        this.maxProgress = maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public int getMaxProgress() {
        return maxProgress;
    }
}
