/*
 * Shows a non-cancelable confirmation dialog on the given activity; only the confirm button calls
 * the listener's dismiss, which is where the caller continues its login, while cancel just closes
 * the dialog. showDialog forwards to show.
 */
package duia.duiaapp.login.core.helper;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 多次登录失败后的人机验证：确认后再继续登录
 */
public class IdentityVerifyHelper {

    private static final IdentityVerifyHelper INSTANCE = new IdentityVerifyHelper();

    public interface LoginDialogDismissListener {
        void dismiss();
    }

    public static IdentityVerifyHelper getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, LoginDialogDismissListener listener) {
        // Not cancelable, so back or outside taps cannot close it without a choice.
        new AlertDialog.Builder(activity)
                .setMessage("登录失败次数较多，请确认是本人操作")
                .setCancelable(false)
                .setPositiveButton("确认", (dialog, which) -> listener.dismiss())
                .setNegativeButton("取消", null)
                .show();
    }

    public void showDialog(Activity activity, LoginDialogDismissListener listener) {
        show(activity, listener);
    }
}
