/*
 * Gives the device id, which is the install's stored UUID from DeviceUtils. The no-argument form
 * takes its context from ApplicationHelper.
 */
package com.evdanix.library.duia_utils;

import android.content.Context;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;

/**
 * 设备标识
 */
public class SystemUtils {

    public static String getDeviceId(Context context) {
        return DeviceUtils.getUuid(context);
    }

    public static String getDeviceId() {
        return getDeviceId(ApplicationHelper.Companion.getMAppContext());
    }
}
