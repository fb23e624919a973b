package com.evdanix.library.duia_utils;

import android.net.Uri;

/**
 * 本应用资源的 Uri（res:///id）
 */
public class ResourceUriUtils {

    public static Uri getResourceUri(int resId) {
        return Uri.parse("res:///" + resId);
    }
}
