/*
 * Centered dialog offering voice or SMS delivery of the verification code. Each button runs the
 * matching SendTypeListener method, if one is set, and then dismisses. setListener adapts a
 * SendCodeListener by wrapping it, mapping onTextCode to onSmsCode, and replaces any listener set
 * before.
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
 * 选择验证码的接收方式：短信或语音
 */
public class LoginSendCodeDialog extends BaseDialogHelper {

    public interface SendTypeListener {
        void onVoiceCode();

        void onTextCode();
    }

    public interface SendCodeListener {
        void onVoiceCode();

        void onSmsCode();
    }

    /**
     * Only one listener is held; with none set, both buttons just dismiss the dialog.
     */
    private SendTypeListener sendTypeListener;

    public static LoginSendCodeDialog newInstance() {
        LoginSendCodeDialog dialog = new LoginSendCodeDialog();
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public void setSendTypeListener(SendTypeListener listener) {
        sendTypeListener = listener;
    }

    /**
     * listener must not be null: the wrapper calls it on click without a check.
     */
    public void setListener(final SendCodeListener listener) {
        setSendTypeListener(new SendTypeListener() {
            @Override
            public void onVoiceCode() {
                listener.onVoiceCode();
            }

            @Override
            public void onTextCode() {
                listener.onSmsCode();
            }
        });
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.dialog_login_new_sendcode, parent, false);
        view.findViewById(R.id.tv_voicesend).setOnClickListener(v -> {
            // The listener runs before dismiss, the reverse of LogoutTwiceDialog's order.
            if (sendTypeListener != null) sendTypeListener.onVoiceCode();
            dismiss();
        });
        view.findViewById(R.id.tv_msgsend).setOnClickListener(v -> {
            if (sendTypeListener != null) sendTypeListener.onTextCode();
            dismiss();
        });
        return view;
    }
}
