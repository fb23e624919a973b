package com.evdanix.ssx.lib_common.utils;

import com.evdanix.tool_core.utils.UrlUtils;

/**
 * Image paths that the servers give relative to the image host, made into full urls.
 */
public class ImageUrlUtils {

    public static String getImageUrl(String path) {
        return UrlUtils.getImageUrl(path);
    }

    public static String getFullUrl(String path) {
        return UrlUtils.getFullImgUrl(path);
    }

    public static String toImageUrl(String path) {
        return UrlUtils.getFullImgUrl(path);
    }

    public static String formatUrl(String path) {
        return UrlUtils.getFullImgUrl(path);
    }
}
