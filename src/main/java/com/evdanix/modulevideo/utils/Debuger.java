package com.evdanix.modulevideo.utils;

import android.util.Log;

/**
 * Debug log of the player widget library, under the tag "GSYVideoPlayer".
 */
public class Debuger {
    private static final String TAG = "GSYVideoPlayer";

    public static void printfLog(String log) {
        Log.i(TAG, log);
    }

    public static void printfLog(String tag, String log) {
        Log.i(tag, log);
    }
}
