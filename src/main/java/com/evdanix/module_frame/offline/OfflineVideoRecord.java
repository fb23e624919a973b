package com.evdanix.module_frame.offline;

/**
 * The saved progress of a lesson's video: where playback stopped and the furthest point reached.
 */
public class OfflineVideoRecord {

    private final int lastProgress;
    private final long videoLength;
    private final int lastMaxProgress;

    public OfflineVideoRecord(int lastProgress, long videoLength, int lastMaxProgress) {
        this.lastProgress = lastProgress;
        this.videoLength = videoLength;
        this.lastMaxProgress = lastMaxProgress;
    }

    public int getLastProgress() {
        return lastProgress;
    }

    public int getLastMaxProgress() {
        return lastMaxProgress;
    }
}
