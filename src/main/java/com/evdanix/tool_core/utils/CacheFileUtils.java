/*
 * Maps a file path to a file of the same name in the app cache directory; e.g. "/a/b/c.pdf"
 * becomes "<cacheDir>/c.pdf", so two sources with the same name share one cache file.
 */
package com.evdanix.tool_core.utils;

import com.evdanix.tool_core.helper.AppContextHelper;

import java.io.File;

/**
 * 下载文件的缓存文件：打开 PDF 时的缓存放在应用缓存目录下，与源文件同名
 */
public class CacheFileUtils {

    public static String getCacheFilePath(String filePath) {
        if (filePath == null) return null;
        return new File(AppContextHelper.getContext().getCacheDir(), new File(filePath).getName()).getPath();
    }
}
