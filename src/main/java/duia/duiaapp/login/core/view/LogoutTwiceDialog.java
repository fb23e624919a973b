/*
 * Centered confirmation dialog shown before account deletion; confirm and cancel each dismiss the
 * dialog first and then notify the optional listener.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.duiaapp.login.R;

/**
 * 注销前再次确认
 */
public class LogoutTwiceDialog extends BaseDialogHelper {

    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Optional; with none set, both buttons only close the dialog.
     */
    private OnDialogClickListener listener;

    public static LogoutTwiceDialog newInstance() {
        LogoutTwiceDialog dialog = new LogoutTwiceDialog();
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.dialog_logout_twice, parent, false);
        view.findViewById(R.id.tv_logout_confirm).setOnClickListener(v -> {
            // Dismisses before notifying, so the listener runs with this dialog already closing
            // and can show its next step.
            dismiss();
            if (listener != null) listener.onConfirm();
        });
        view.findViewById(R.id.tv_logout_cancel).setOnClickListener(v -> {
            // Cancel also reaches the listener, letting the caller undo anything it prepared for
            // the deletion.
            dismiss();
            if (listener != null) listener.onCancel();
        });
        return view;
    }
}
