package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

import com.evdanix.tool_core.utils.NetworkUtils;

/**
 * The splash's poster: it is fetched when the splash shows, so it is shown only while the device
 * is online; otherwise the splash goes straight to the main screen.
 */
public class PosterUtils {

    public static boolean shouldShowPoster(Context context) {
        return NetworkUtils.isConnected();
    }
}
