package com.evdanix.videotransfer.entity;

/**
 * Asks the video pages for a screen orientation (an ActivityInfo.SCREEN_ORIENTATION_ value), posted
 * on the EventBus when a prompt over the player closes.
 */
public class ScreenOrientationEvent {

    private final int orientation;

    public ScreenOrientationEvent(int orientation) {
        this.orientation = orientation;
    }

}
