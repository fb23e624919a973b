package com.evdanix.frame;

import android.content.Context;

import com.evdanix.onlineconfig.api.OnlineConfig;

/**
 * The frame's switches that the online configuration sets.
 */
public class FrameConfigHelper {

    /** Whether classes are only for those allowed to attend (上课权限): online config "classPermission" is "1". */
    public static boolean isClassPermissionEnabled(Context context) {
        return "1".equals(OnlineConfig.getInstance().getConfigParams(context, "classPermission"));
    }
}
