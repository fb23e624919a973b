/*
 * Calls PermissionProxy.requestPermissionsWithExplain on a Robolectric FragmentActivity and uses
 * the activity's shadow to see whether an explain dialog fragment appears and when the system
 * permission request is made. The first test expects the dialog first, and the request only after
 * its confirm view is tapped, with a per-permission counter stored through SPUtils. The second
 * test sets a flag in advance and expects the request to go out with no dialog.
 */
package com.evdanix.permission_pop.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Before a permission is asked, PermissionProxy shows PermissionExplainDialog (in
 * ApplyPermissionExplainDialogFragment) with why the app needs it; confirming asks the system.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionProxyTest {

    private FragmentActivity activity;

    @Before
    public void startActivity() {
        // SPUtils, from the same library, needs Utils.init before the preferences these tests read
        // and write.
        Utils.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void explainsThenRequestsOnConfirm() {
        String[] permissions = {Manifest.permission.CAMERA};
        PermissionProxy.requestPermissionsWithExplain(activity, permissions, 7);
        shadowOf(Looper.getMainLooper()).idle();

        // The explain dialog is expected to be the only fragment, so index 0 is taken; no system
        // request has been made at this point.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Dialog dialog = fragment.getDialog();
        TextView explain = dialog.findViewById(R.id.explain_tv);
        assertEquals(activity.getString(R.string.p_pop_camera_explain), explain.getText().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Confirming asks the system for CAMERA, raises its stored request count from 0 to 1 and
        // removes the dialog fragment.
        dialog.findViewById(R.id.ok_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(1, SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").getInt(Manifest.permission.CAMERA, 0));
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void deniedForGoodIsRequestedWithoutDialog() {
        // A true value under RECORD_AUDIO in the DUIA_PERMISSION_ASK store makes the proxy skip
        // the dialog and request at once, keeping request code 8.
        SPUtils.getInstance("DUIA_PERMISSION_ASK").put(Manifest.permission.RECORD_AUDIO, true);

        PermissionProxy.requestPermissionsWithExplain(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 8);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
