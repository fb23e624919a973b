/*
 * Stand-in for Megvii FaceID (lv5 SDK, not served; names after DEOBF.md's mapping of the code's
 * obfuscated calls). There is no face service and no camera here: a detection ends at once, as on
 * a device whose camera cannot be opened, and never passes.
 */
package com.megvii.lv5.sdk.manager;

import android.content.Context;

import com.megvii.lv5.sdk.listener.MegLiveDetectListener;

public final class MegLiveManager {

    /** This stand-in's code for a detection that could not open a camera. */
    public static final int NO_CAMERA = 6001;

    private static final MegLiveManager INSTANCE = new MegLiveManager();

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void startDetect(Context context, MegLiveDetectConfig config, MegLiveDetectListener listener) {
        listener.onDetectFinish(NO_CAMERA, "NO_CAMERA", config.getBizToken());
    }
}
