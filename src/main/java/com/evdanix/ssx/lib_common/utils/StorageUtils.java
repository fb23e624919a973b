package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * The device's storages for downloads: the removable SD card, if any, and their free space.
 */
public class StorageUtils {

    /** Whether a removable storage (an SD card) is mounted besides the phone's own. */
    public static boolean hasSdCard(Context context) {
        return getSdCardPath(context) != null;
    }

    /** The app's directory on the removable storage; null without one. */
    public static String getSdCardPath(Context context) {
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                return dir.getPath();
            }
        }
        return null;
    }

    /** The free space at the path, e.g. "12.5G可用"; "0G可用" when it can't be read. */
    public static String getAvailableSpace(String path) {
        double gigabytes = 0;
        try {
            gigabytes = new StatFs(path).getAvailableBytes() / (1024d * 1024 * 1024);
        } catch (RuntimeException e) {
            // no such storage
        }
        return String.format(Locale.CHINA, "%.1fG可用", gigabytes);
    }
}
