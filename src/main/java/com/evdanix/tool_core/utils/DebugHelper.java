/*
 * Tests the FLAG_DEBUGGABLE bit in the application flags, which reflects android:debuggable in the
 * built manifest; AppContextHelper's context must already be set.
 */
package com.evdanix.tool_core.utils;

import android.content.pm.ApplicationInfo;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * 是否为可调试（debug）包
 */
public class DebugHelper {

    public static boolean isDebug() {
        return (AppContextHelper.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
