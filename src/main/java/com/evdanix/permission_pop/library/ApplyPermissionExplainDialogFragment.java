/*
 * Wraps PermissionExplainDialog in a DialogFragment so the explanation dialog can be shown and
 * looked up by tag through a FragmentManager. newInstance stores the permissions and request code
 * in the arguments bundle, and onCreateDialog reads them back to build the dialog.
 */
package com.evdanix.permission_pop.library;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class ApplyPermissionExplainDialogFragment extends DialogFragment {
    //生成Fragment的实例
    public static ApplyPermissionExplainDialogFragment newInstance(String[] permissions, int requestCode) {

        ApplyPermissionExplainDialogFragment fragment = new ApplyPermissionExplainDialogFragment();
        Bundle bundle = new Bundle();
        // The same two keys are read back in onCreateDialog and written by PermissionProxy on its
        // non-fragment path.
        bundle.putStringArray("DUIA_KEY_PERMISSIONS", permissions);
        bundle.putInt("DUIA_KEY_REQUEST_CODE", requestCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        int requestCode = getArguments().getInt("DUIA_KEY_REQUEST_CODE");
        String[] permissions = getArguments().getStringArray("DUIA_KEY_PERMISSIONS");
        PermissionExplainDialog dialog = new PermissionExplainDialog(getContext(), permissions, requestCode);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // The dialog's buttons only dismiss the inner dialog, which would leave this
                // fragment attached under its tag; dismissing the fragment too removes it, so a
                // later request with the same tag can add a new one.
                dismiss();
            }
        });
        return dialog;
    }
}
