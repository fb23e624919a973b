package com.evdanix.ssx.lib_common.utils;

import com.evdanix.tool_core.utils.UrlUtils;

/**
 * The shell's name for tool_core's UrlUtils: relative image paths get the environment's image host.
 */
public class ImageUrlUtils extends UrlUtils {

    public static String toImageUrl(String path) {
        return getImageUrl(path);
    }
}
