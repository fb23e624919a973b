/*
 * Maps a download file path to its cache file path by delegating to CacheFileUtils.
 */
package com.evdanix.tool_core.utils;

/**
 * 由下载文件路径得出它的缓存文件路径（同 CacheFileUtils）
 */
public class PathUtils {

    public static String getDerivedPath(String filePath) {
        return CacheFileUtils.getCacheFilePath(filePath);
    }
}
