/*
 * Drives the SMS step of account deletion: reads the phone and typed code from the view, sends or
 * checks the code through BizTokenApi with purpose 8, and reports back to the same view. The phone
 * is trimmed and encoded with StringUtils2 before it leaves.
 */
package duia.duiaapp.login.ui.logout.presenter;

import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.StringUtils2;

import duia.duiaapp.login.api.BizTokenApi;
import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.ui.logout.view.VerifyCodeContract;
import duia.duiaapp.login.ui.userlogin.login.model.VerifyCodeEntity;

/**
 * 注销的短信验证：向页面给出的手机号发验证码（codeType 8），再交服务端核对
 */
public class LogoutPresenter {

    /** 验证码用途：注销账号 */
    static final int CODE_TYPE_LOGOUT = 8;

    /**
     * Set once in the constructor and used by every callback; it is this class's only source of
     * the phone and the code.
     */
    private VerifyCodeContract.VerifyCodeView view;

    public LogoutPresenter(VerifyCodeContract.VerifyCodeView view) {
        this.view = view;
    }

    private LoginApi api() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    /** @param sendType 1 短信，2 语音 */
    public void sendVerifyCode(final int sendType) {
        // getPhone must return non-null, since trim is called on it; the 1 before sendType is
        // always sent as is.
        BizTokenApi.send(api().requestVerifyCode(StringUtils2.encode(view.getPhone().trim(), ""), 1, sendType, CODE_TYPE_LOGOUT),
                new MVPModelCallbacks<VerifyCodeEntity>() {
                    @Override
                    public void onSuccess(VerifyCodeEntity entity) {
                        view.onSendCodeSuccess(sendType);
                    }

                    @Override
                    public void onException(BaseModel model) {
                        // Server-side failures show the state text before onSendCodeError;
                        // transport failures in onError skip the toast.
                        ToastHelper.show(model.getStateInfo());
                        view.onSendCodeError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onSendCodeError();
                    }
                });
    }

    public void checkVerifyCode() {
        final String phone = view.getPhone();
        final String code = view.getVerifyCode();
        BizTokenApi.send(api().checkVerifyCode(StringUtils2.encode(phone.trim(), ""), code, CODE_TYPE_LOGOUT),
                new MVPModelCallbacks<String>() {
                    @Override
                    public void onSuccess(String vcodeId) {
                        // The typed code is passed as verifyToken and the untrimmed phone as
                        // phone, alongside the server's vcodeId.
                        view.onVerifySuccess(code, phone, vcodeId);
                    }

                    @Override
                    public void onException(BaseModel model) {
                        ToastHelper.show(model.getStateInfo());
                        // On either failure the view only hides its loading state;
                        // VerifyCodeCallbacks has no error callback for the check.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                    }
                });
    }
}
