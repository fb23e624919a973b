package com.evdanix.ssx.app_ssx.ui.main;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.SPUtils;

/**
 * The main screen's permission requests: each request is counted per permission, and each result
 * records whether the user denied it and chose not to be asked again (as the splash's
 * RequestPermissionsHook does), then reaches SSXMainActivity.handlePermissionResult.
 */
class PermissionHelper {

    static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        SPUtils counts = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM");
        for (String permission : permissions) {
            counts.put(permission, counts.getInt(permission, 0) + 1);
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    static void onPermissionsResult(SSXMainActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (int index = 0; index < permissions.length && index < grantResults.length; index++) {
            String permission = permissions[index];
            int pNum = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").getInt(permission, 0);
            boolean denyAndDontAskAgain = grantResults[index] == PackageManager.PERMISSION_DENIED
                    && !activity.shouldShowRequestPermissionRationale(permission) && pNum > 0;
            SPUtils.getInstance("DUIA_PERMISSION_ASK").put(permission, denyAndDontAskAgain);
        }
        activity.handlePermissionResult(requestCode, permissions, grantResults);
    }
}
