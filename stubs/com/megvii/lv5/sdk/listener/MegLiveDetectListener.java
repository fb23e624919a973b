/*
 * Stand-in for Megvii FaceID's detection listener (see MegLiveManager.java).
 */
package com.megvii.lv5.sdk.listener;

public interface MegLiveDetectListener {
    void onPreDetectFinish(int errorCode, String errorMessage);

    void onDetectFinish(int errorCode, String errorMessage, String delta);

    void onLivenessFileCallback(String livenessFilePath);
}
