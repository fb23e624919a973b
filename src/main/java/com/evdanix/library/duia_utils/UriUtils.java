package com.evdanix.library.duia_utils;

import android.net.Uri;

import java.io.File;

/**
 * Uri of an image given as a web address or a local file path.
 */
public class UriUtils {
    public static Uri getUri(String path) {
        if (path != null && path.startsWith("/")) {
            return Uri.fromFile(new File(path));
        }
        return Uri.parse(path);
    }
}
