/*
 * Intercepts Activity.requestPermissions through Lancet's Proxy annotation and decides whether to
 * show an explanation dialog before the system prompt. Requests pass straight through when the
 * list is empty, when the first name carries the dialog's ignore marker, when no top activity is
 * known, when everything is granted, or when every permission is flagged as denied for good.
 * Otherwise one dialog per permission set is shown, as a tagged DialogFragment on FragmentActivity
 * hosts or a managed dialog elsewhere, and the real request follows when the user confirms in that
 * dialog.
 */
package com.evdanix.permission_pop.library;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class PermissionProxy {

    @Proxy("requestPermissions")
    @TargetClass(scope = Scope.SELF, value = "android.app.Activity")
    static void requestPermissionsWithExplain(Activity activity, String[] permissions, int requestCode) {

        Log.d("requestPermissionsProxy", "requestPermissionsProxy requestCode = " + requestCode);

        if (permissions.length == 0) {
            Log.d("requestPermissionsProxy", "requestPermissionsProxy permissions.length == 0 ");
            // Nothing to explain, so the call goes through untouched.
            activity.requestPermissions(permissions, requestCode);
            return;
        }

        String firstPermission = permissions[0];
        // Set by PermissionExplainDialog's confirm button; removing it restores the real name
        // before the system sees it, and the dialog is not shown a second time.
        if (firstPermission.contains("_PERMISSION_IGNORE_EXPLAIN_DIALOG")) {
            permissions[0] = firstPermission.replace("_PERMISSION_IGNORE_EXPLAIN_DIALOG", "");
            for (int i = 0; i < permissions.length; i++) {
                Log.d("requestPermissionsProxy", "requestPermissionsProxy 骚操作 permission = " + permissions[i] );
            }
            activity.requestPermissions(permissions, requestCode);
            return;
        }

        // Checks and dialog hosting use the top activity from ActivityUtils, while each
        // pass-through call goes to the activity that made the request.
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            Log.d("requestPermissionsProxy", "requestPermissionsProxy topActivity is null , utilcode库没有init！");
            activity.requestPermissions(permissions, requestCode);
            return;
        }

        boolean allPermissionsIsGranted = true;
        for (String permission : permissions) {
            Log.d("requestPermissionsProxy", "requestPermissionsProxy permission = " + permission);
            // Below API 23 nothing is checked, so allPermissionsIsGranted stays true and the
            // request passes through.
            if (Build.VERSION.SDK_INT >= 23) {
                boolean isGranted = topActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                Log.d("requestPermissionsProxy", "requestPermissionsProxy isGranted = " + isGranted);
                if (!isGranted) {
                    allPermissionsIsGranted = false;
                }
            }
        }
        Log.d("requestPermissionsProxy", "requestPermissionsProxy allPermissionsIsGranted = " + allPermissionsIsGranted);
        if (allPermissionsIsGranted) {//所有权限都已授权则不需要弹窗
            activity.requestPermissions(permissions, requestCode);
            return;
        }

        // 只要有一个权限没有被拒绝且不再询问，就可以显示说明弹窗
        boolean canShowPermissionDialog = true;
        // The loop stops at the first permission that either warrants a rationale or is not
        // flagged in DUIA_PERMISSION_ASK; only if every one is flagged does
        // canShowPermissionDialog end false. For example CAMERA flagged plus RECORD_AUDIO
        // unflagged still shows the dialog.
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= 23) {

                boolean shouldShowRequestPermissionRationale = topActivity.shouldShowRequestPermissionRationale(permission);
                Log.d("requestPermissionsProxy", "requestPermissionsProxy shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                if (!shouldShowRequestPermissionRationale) {//由于第一次和授权拒绝且不再提醒都是false,从而通过本地持久化数据过滤第一次
                    boolean denyAndDontAskAgain = SPUtils.getInstance("DUIA_PERMISSION_ASK").getBoolean(permission, false);
                    Log.d("requestPermissionsProxy", "requestPermissionsProxy denyAndDontAskAgain = " + denyAndDontAskAgain);
                    if (denyAndDontAskAgain) {//授权失败并且不再询问
                        canShowPermissionDialog = false;
                        continue;
                    }
                }
                canShowPermissionDialog = true;
                break;
            }
        }
        Log.d("requestPermissionsProxy", "requestPermissionsProxy canShowPermissionDialog = " + canShowPermissionDialog);

        if (!canShowPermissionDialog) {//不弹窗
            activity.requestPermissions(permissions, requestCode);
            return;
        }

        //计算出dialogId
        long permissionHash = 0L;
        // Summing hash codes makes the id independent of permission order, and a long sum of int
        // hashes over any array length never overflows; rehashing its decimal text brings it back
        // into int range, so the later int cast loses nothing. For example a sum of 30 becomes
        // "30".hashCode() = 1629.
        for (String p : permissions) {
            permissionHash += p.hashCode();
        }
        permissionHash = String.valueOf(permissionHash).hashCode();
        Log.d("requestPermissionsProxy", "requestPermissionsProxy dialogId = " + permissionHash);

        String log = "";
        if (topActivity instanceof FragmentActivity) {//通过DialogFragment展示,按tag避免重复弹窗
            String flag = "" + permissionHash;
            boolean needNewFragment;
            FragmentManager fm = ((FragmentActivity) topActivity).getSupportFragmentManager();
            // A fragment already under this tag means the dialog for this permission set is
            // showing, so no second one is added.
            Fragment fragment = fm.findFragmentByTag(flag);
            if (fragment == null) {
                needNewFragment = true;
            } else {
                needNewFragment = false;
            }
            if (needNewFragment) {
                ApplyPermissionExplainDialogFragment df = ApplyPermissionExplainDialogFragment.newInstance(permissions, requestCode);
                df.show(fm, flag);
            }
            log = "requestPermissionsProxy ApplyPermissionExplainDialogFragment.showed. newInstance = " + needNewFragment;
        } else {//传统意义上的方式来处理
            Bundle bundle = new Bundle();
            bundle.putStringArray("DUIA_KEY_PERMISSIONS", permissions);
            bundle.putInt("DUIA_KEY_REQUEST_CODE", requestCode);
            // Activity.showDialog hands the id and bundle to the activity's onCreateDialog(int,
            // Bundle); the bundle keys match those ApplyPermissionExplainDialogFragment uses.
            topActivity.showDialog((int) permissionHash, bundle);
            log = "requestPermissionsProxy ApplyPermissionExplainDialog.showed";
        }
        Log.d("requestPermissionsProxy", log);
    }
}
