package com.evdanix.ssx.lib_common.utils;

import com.evdanix.tool_core.utils.UrlUtils;

/**
 * The servers send image paths relative to the image server; these give the address to load.
 */
public class ImageUrlUtils {

    public static String getImageUrl(String path) {
        return UrlUtils.getImageUrl(path);
    }
}
