package com.evdanix.library.duia_utils;

import android.os.Environment;

/**
 * 外部存储上应用的目录
 */
public class StorageUtils {

    /** 外部存储根目录下 dirName 目录中的 subPath，如 getPath("com.x", "/log") */
    public static String getPath(String dirName, String subPath) {
        return Environment.getExternalStorageDirectory().getPath() + "/" + dirName + subPath;
    }
}
