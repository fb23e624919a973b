package com.evdanix.module_frame.living;

/**
 * The player asks the app for the lesson that plays after the current one.
 */
public interface PlayTheNextListener {
    void playTheNext();
}
