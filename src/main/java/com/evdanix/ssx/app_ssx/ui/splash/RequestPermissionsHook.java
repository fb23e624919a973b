/*
 * For each permission in a result, records whether the user denied it and also stopped further
 * prompts, then hands the result to SplashActivity. The Lancet annotations mark the method for
 * weaving into Activity.onRequestPermissionsResult, and SplashActivity also calls it directly from
 * its own override.
 */
package com.evdanix.ssx.app_ssx.ui.splash;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class RequestPermissionsHook {
    @Insert(value = "onRequestPermissionsResult", mayCreateSuper = false)
    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    static void hookRequestPermissionsResult(SplashActivity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        Log.d("requestPermissionsProxy", "onRequestPermissionsResultHook ");
        // Below API 23 nothing is recorded, but the result is still passed on at the end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int len = permissions.length;
            for (int index = 0; index < len; index++) {
                String permission = permissions[index];
                // grantResults must be at least as long as permissions, or this read goes out of
                // bounds.
                int grantResult = grantResults[index];
                int pNum = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM")
                        .getInt(permission, 0);
                boolean shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(permission);
                // This is true only for a denial with no rationale and a stored count above zero.
                // For example, denied with count 2 is saved as true, and denied with count 0 is
                // saved as false.
                boolean denyAndDontAskAgain = grantResult == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale && pNum > 0;
                SPUtils.getInstance("DUIA_PERMISSION_ASK")
                        .put(permission, denyAndDontAskAgain);

                Log.d("requestPermissionsProxy", "permission = " + permission + ", grantResult = " + grantResult + ", shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                Log.d("requestPermissionsProxy", "denyAndDontAskAgain = " + denyAndDontAskAgain);
                Log.d("requestPermissionsProxy", "requestPNum = " + pNum);
            }
        }

        activity.handlePermissionsResult(requestCode, permissions, grantResults);
    }
}
