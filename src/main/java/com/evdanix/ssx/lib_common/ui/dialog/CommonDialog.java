/*
 * newInstance puts the four texts into the arguments Bundle, and onCreateDialog reads them back
 * into an AlertDialog. The confirm action is stored only in a field, so it has to be set on the
 * same instance that is shown.
 */
package com.evdanix.ssx.lib_common.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A question with a cancel and a confirm button; the confirm listener runs on confirm.
 */
public class CommonDialog extends DialogFragment {

    /**
     * Held only in memory, not in the arguments, so a dialog the system rebuilds from its
     * arguments starts with this field null.
     */
    private View.OnClickListener confirmListener;

    public static CommonDialog newInstance(String title, String content, String cancel, String confirm) {
        CommonDialog dialog = new CommonDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("cancel", cancel);
        args.putString("confirm", confirm);
        dialog.setArguments(args);
        return dialog;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws when the dialog was created without newInstance, because then no arguments are
        // set.
        Bundle args = requireArguments();
        // A key missing from the Bundle reads as null. The cancel button has no listener, so a tap
        // on it only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("content"))
                .setNegativeButton(args.getString("cancel"), null)
                .setPositiveButton(args.getString("confirm"), (dialog, which) -> {
                    // With no listener, confirm only closes the dialog. The listener receives a
                    // null View because no button view is passed to it.
                    if (confirmListener != null) {
                        confirmListener.onClick(null);
                    }
                })
                .create();
    }
}
