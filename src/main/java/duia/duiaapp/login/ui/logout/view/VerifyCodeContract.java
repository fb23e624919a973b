/*
 * Splits the SMS-verification view into inputs, the phone and code getters, and
 * VerifyCodeCallbacks, the results the presenter reports; VerifyCodeView joins both with
 * MvpBaseArgs.
 */
package duia.duiaapp.login.ui.logout.view;

import com.evdanix.tool_core.base.args.MvpBaseArgs;

/**
 * 注销的短信验证：页面给出手机号和输入的验证码，presenter 回报发送与核对的结果
 */
public interface VerifyCodeContract {

    interface VerifyCodeView extends MvpBaseArgs, VerifyCodeCallbacks {
        String getPhone();

        String getVerifyCode();
    }

    interface VerifyCodeCallbacks {
        void onSendCodeError();

        /** @param action 1 短信，2 语音 */
        void onSendCodeSuccess(int action);

        void onVerifySuccess(String verifyToken, String phone, String vcodeId);

        void hideLoading();
    }
}
