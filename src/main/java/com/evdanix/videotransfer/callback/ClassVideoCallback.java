package com.evdanix.videotransfer.callback;

/**
 * Statistics hook of a class video, called by the video module while it plays.
 */
public interface ClassVideoCallback {

    void onTongjiV1Listener(String eventId, long courseId, int type, int courseType);
}
