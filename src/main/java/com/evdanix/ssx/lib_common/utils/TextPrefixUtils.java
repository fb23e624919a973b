package com.evdanix.ssx.lib_common.utils;

import com.evdanix.tool_core.helper.AppContextHelper;

import com.evdanix.frame.FrameHelper;

import com.evdanix.tool_core.utils.DateUtils2;

/**
 * Dates shown on the main screen's pages, in the pattern the caller gives.
 */
public class TextPrefixUtils {

    public static String formatTime(long millis, String pattern) {
        return DateUtils2.format(millis, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return DateUtils2.format(millis, pattern);
    }

    /** The chosen sku's name, put before the home page's paper names and labels. */
    public static String getPrefix() {
        String name = FrameHelper.getSkuName(AppContextHelper.getContext());
        return name == null ? "" : name;
    }
}
