package com.evdanix.modulevideo;

/**
 * The manager of the ad player, apart from the main one so an ad can play before the lecture.
 */
public class GSYVideoADManager extends GSYVideoBaseManager {

    private static GSYVideoADManager videoManager;

    public static synchronized GSYVideoADManager instance() {
        if (videoManager == null) videoManager = new GSYVideoADManager();
        return videoManager;
    }
}
