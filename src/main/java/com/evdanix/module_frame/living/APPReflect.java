package com.evdanix.module_frame.living;

/**
 * The app's bridge into the live-class SDK, reached by reflection in the original app. The SDK is
 * not part of this repository (its rooms are plain stand-ins that play nothing), so there is no
 * live or playback sound to stop.
 */
public class APPReflect {

    /**
     * Closes the live and playback players before the question bank plays its own audio; with no
     * live SDK there is none playing.
     */
    public static void closeLivingAndRecord() {
    }
}
