/*
 * Remembers a log directory and a cache directory, creating both when init is called.
 */
package com.evdanix.logupload;

import android.content.Context;

import java.io.File;

/**
 * 日志上传：记下日志目录与缓存目录，不存在时建好
 */
public class LogUploadManager {

    /**
     * Built eagerly, so getInstance always returns this one object.
     */
    private static final LogUploadManager INSTANCE = new LogUploadManager();

    private String logPath;
    private String cachePath;

    public static LogUploadManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String logPath, String cachePath) {
        this.logPath = logPath;
        this.cachePath = cachePath;
        // mkdirs also creates missing parents. Its false result is ignored, which happens when the
        // directory exists or can't be made.
        new File(logPath).mkdirs();
        new File(cachePath).mkdirs();
    }
}
