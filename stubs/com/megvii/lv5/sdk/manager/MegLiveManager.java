/*
 * Stand-in for Megvii FaceID (lv5 SDK, not served; names after DEOBF.md's mapping of the code's
 * obfuscated calls). There is no face service here: a detection ends before it starts, with the
 * error the SDK gives when it cannot reach its service.
 */
package com.megvii.lv5.sdk.manager;

import android.content.Context;

import com.megvii.lv5.sdk.listener.MegLiveDetectListener;

public final class MegLiveManager {

    /** The SDK's code for a detection that could not reach the face service. */
    public static final int NETWORK_ERROR = 6000;

    private static final MegLiveManager INSTANCE = new MegLiveManager();

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void startDetect(Context context, MegLiveDetectConfig config, MegLiveDetectListener listener) {
        listener.onPreDetectFinish(NETWORK_ERROR, "NETWORK_ERROR");
    }
}
