/*
 * Builds a file Uri from a path for Fresco. A null path is turned into an empty path instead of
 * failing.
 */
package com.evdanix.library.duia_utils;

import android.net.Uri;

import java.io.File;

/**
 * 给 Fresco 用的图片 Uri
 */
public class FrescoUtils {

    public static Uri getUriByFile(String path) {
        return Uri.fromFile(new File(path == null ? "" : path));
    }
}
