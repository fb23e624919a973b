/*
 * Inflates the shared dialog_onekey_login layout and shows four controls, one-key login, privacy,
 * other login and close, each forwarding its click to the CustomLoginCallback set through the
 * setter.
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
 * 闪验一键登录弹窗（自定义登录界面）：一键登录、看协议、其它方式登录、关闭
 */
public class SYLoginFragmentDialog extends DialogFragment {

    private LoginViewContract.CustomLoginCallback callback;

    public void setCustomLoginCallback(LoginViewContract.CustomLoginCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_onekey_login, container, false);
        bind(view, R.id.tv_onekey_login, () -> callback.onOneKeyLogin());
        bind(view, R.id.tv_onekey_privacy, () -> callback.onShowPrivacy());
        bind(view, R.id.tv_onekey_other, () -> callback.onCommonLogin());
        bind(view, R.id.iv_onekey_close, () -> callback.onClose());
        return view;
    }

    /**
     * Visibility is set here for each bound control; the callback is read per click, so clicks
     * before a callback is set do nothing, and an id absent from the layout leaves findViewById
     * returning null.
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
