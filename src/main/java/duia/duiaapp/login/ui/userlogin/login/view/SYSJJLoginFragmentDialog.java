/*
 * Inflates the shared dialog_onekey_login layout, shows its one-key login, skip and close
 * controls, and forwards each click to the SjjLoginCallback.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import duia.duiaapp.login.R;

/**
 * sjj 流程的闪验一键登录弹窗：一键登录、一会再说、关闭
 */
public class SYSJJLoginFragmentDialog extends DialogFragment {

    /**
     * May be null or replaced at any time; bind's listeners look it up on every click rather than
     * capturing it.
     */
    private LoginViewContract.SjjLoginCallback callback;

    public void setSjjLoginCallback(LoginViewContract.SjjLoginCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_onekey_login, container, false);
        bind(view, R.id.tv_onekey_login, () -> callback.onOneKeyLogin());
        bind(view, R.id.tv_onekey_skip, () -> callback.onSkip());
        bind(view, R.id.iv_onekey_close, () -> callback.onClose());
        return view;
    }

    /**
     * An id missing from dialog_onekey_login makes findViewById return null and fails here with
     * NullPointerException.
     */
    private void bind(View view, int id, Runnable action) {
        view.findViewById(id).setVisibility(View.VISIBLE);
        view.findViewById(id).setOnClickListener(v -> {
            if (callback != null) {
                action.run();
            }
        });
    }
}
