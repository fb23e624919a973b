/*
 * requestPermissions is a typed alias of request. The result is reported synchronously from the
 * current grant state, not from the user's answer to the prompt.
 */
package com.evdanix.tool_core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：都已授予时 success，否则 fail 带未授予的权限（在页面里调用时同时向用户申请）
 */
public class PermissionHelper {

    public interface Callback {
        void success();

        void fail(List<String> permissions);
    }

    public interface PermissionCallback extends Callback {
    }

    public static void request(Context context, Callback callback, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Passing no permissions also counts as all granted.
        if (denied.isEmpty()) {
            callback.success();
            return;
        }
        if (context instanceof Activity) {
            // Uses request code 0; the user's answer goes to the activity's
            // onRequestPermissionsResult, not to this callback.
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), 0);
        }
        // Reached right after the request is shown, before the user answers.
        callback.fail(denied);
    }

    public static void requestPermissions(Context context, PermissionCallback callback, String... permissions) {
        request(context, callback, permissions);
    }
}
