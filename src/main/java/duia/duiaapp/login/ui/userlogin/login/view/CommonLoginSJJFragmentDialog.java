/*
 * Inflates the shared dialog_onekey_login layout and makes its other-login, skip and close
 * controls visible, each forwarding a click to the CommonLoginCallback.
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
 * sjj 流程一键登录不可用时的普通登录弹窗：其它方式登录、一会再说、关闭
 */
public class CommonLoginSJJFragmentDialog extends DialogFragment {

    private LoginViewContract.CommonLoginCallback callback;

    public void setCommonLoginCallback(LoginViewContract.CommonLoginCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_onekey_login, container, false);
        bind(view, R.id.tv_onekey_other, () -> callback.onCommonLogin());
        bind(view, R.id.tv_onekey_skip, () -> callback.onSkip());
        bind(view, R.id.iv_onekey_close, () -> callback.onClose());
        return view;
    }

    /**
     * The lambda reads the callback field at click time, so the callback may be set after the view
     * is built and clicks before then are ignored; each id must exist in the layout or
     * findViewById yields null.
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
