/*
 * Gathers all registration inputs from the view in one register call, sends them through
 * BizTokenApi, and reports registerSuccess with the new user entity or registerError.
 */
package duia.duiaapp.login.ui.userlogin.register.presenter;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.StringUtils2;

import duia.duiaapp.login.api.BizTokenApi;
import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.helper.ToastHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterContract;

/**
 * 注册：把页面给出的手机号、验证码、密码、昵称、微信号和学习计划的选择交服务端
 */
public class RegisterPresenter {

    private final RegisterContract.RegisterView view;

    public RegisterPresenter(RegisterContract.RegisterView view) {
        this.view = view;
    }

    public void register() {
        // Loading is shown before any input is read; no call in this class hides it again.
        view.showLoading();
        LoginApi api = ServiceGenerator.getService(LoginApi.class);
        // The phone is passed through String.valueOf, then trimmed and encoded; a null password
        // stays null rather than being encoded, while code, nick, WX and plan choice go as given.
        BizTokenApi.send(api.register(StringUtils2.encode(String.valueOf(view.getPhone()).trim(), ""), view.getCode(),
                view.getPW() == null ? null : StringUtils2.encode(view.getPW(), ""), view.getInputNick(), view.getWX(),
                view.getIsPlan()), new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity entity) {
                view.registerSuccess(entity);
            }

            @Override
            public void onException(BaseModel model) {
                // Server failures toast the state text before registerError; transport failures
                // call registerError without a toast.
                ToastHelper.show(model.getStateInfo());
                view.registerError();
            }

            @Override
            public void onError(Throwable e) {
                view.registerError();
            }
        });
    }
}
