/*
 * Turns image paths from server responses into full URLs. Most methods are aliases of getImageUrl,
 * which hands the path to UrlConfig.buildImageUrl. buildUrl(path, host) instead joins a relative
 * path onto a host the caller supplies.
 */
package com.evdanix.tool_core.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.evdanix.tool_core.helper.UrlConfig;

/**
 * 接口返回的图片地址多为相对路径，这里补上图片服务器地址
 */
public class UrlUtils {

    /** 相对路径补上当前环境的图片服务器，绝对地址不变 */
    public static String getImageUrl(String path) {
        return UrlConfig.buildImageUrl(path);
    }

    public static String getUrl(String path) {
        return getImageUrl(path);
    }

    public static String getFullUrl(String path) {
        return getImageUrl(path);
    }

    public static String getFullImgUrl(String path) {
        return getImageUrl(path);
    }

    public static String getPicUrl(String path) {
        return getImageUrl(path);
    }

    public static String formatUrl(String path) {
        return getImageUrl(path);
    }

    public static String toUrl(String path) {
        return getImageUrl(path);
    }

    public static String toFullUrl(String path) {
        return getImageUrl(path);
    }

    public static String toAbsoluteUrl(String path) {
        return getImageUrl(path);
    }

    public static String buildUrl(String path) {
        return getImageUrl(path);
    }

    /** 相对路径拼在给定的 host 之后 */
    public static String buildUrl(String path, String host) {
        if (path == null) return "";
        // Null becomes "". Absolute http(s) paths, and any path when the host is empty, are
        // returned unchanged.
        if (path.startsWith("http://") || path.startsWith("https://") || TextUtils.isEmpty(host)) return path;
        // Exactly one slash ends up between host and path: "h/" with "/a", "h" with "a" and the
        // mixed cases all give "h/a".
        if (host.endsWith("/") && path.startsWith("/")) return host + path.substring(1);
        if (!host.endsWith("/") && !path.startsWith("/")) return host + "/" + path;
        return host + path;
    }

    public static Uri toUri(String path) {
        return Uri.parse(getImageUrl(path));
    }
}
