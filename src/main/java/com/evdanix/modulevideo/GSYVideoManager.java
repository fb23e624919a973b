package com.evdanix.modulevideo;

import com.evdanix.modulevideo.listener.GSYMediaPlayerListener;

/**
 * The manager of the main player. A second one (tmpInstance) can prepare another source while
 * the first plays; changeManager makes it the main one.
 */
public class GSYVideoManager extends GSYVideoBaseManager {

    private static GSYVideoManager videoManager;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) videoManager = new GSYVideoManager();
        return videoManager;
    }

    /** A manager apart from the main one, reporting to the given listener. */
    public static synchronized GSYVideoManager tmpInstance(GSYMediaPlayerListener listener) {
        GSYVideoManager manager = new GSYVideoManager();
        manager.listener = listener;
        if (videoManager != null) {
            manager.optionModelList = videoManager.optionModelList;
            manager.playTag = videoManager.playTag;
            manager.playPosition = videoManager.playPosition;
        }
        return manager;
    }

    public static synchronized void changeManager(GSYVideoManager manager) {
        videoManager = manager;
    }

    /** Releases the main engine and tells the widget playing that it ended. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        if (manager.listener() != null) manager.listener().onCompletion();
        manager.releaseMediaPlayer();
    }

    public static void onPause() {
        if (instance().listener() != null) instance().listener().onVideoPause();
    }

    public static void onResume(boolean seek) {
        if (instance().listener() != null) instance().listener().onVideoResume(seek);
    }
}
