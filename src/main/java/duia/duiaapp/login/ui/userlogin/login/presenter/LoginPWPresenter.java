/*
 * Runs password login. passWordLogin picks one of two model calls according to
 * LoginConfig.faceLoginEnabled, and both send the typed account and password, the shared request
 * params and the device id. A successful response goes to the view's LoginSucce. In onException,
 * state -4 counts as success when LoginConfig.oneKeyLoginEnabled is set and goes to singleSignOn
 * otherwise; the encrypted variant also routes -6 and -5 through ContactHelper. Transport errors
 * show a generic message, call loginError and record the failure.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.model.BaseMvpModel;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.config.LoginConfig;
import duia.duiaapp.login.core.config.RequestParamsHelper;
import duia.duiaapp.login.core.helper.ContactHelper;
import duia.duiaapp.login.core.helper.DeviceHelper;
import duia.duiaapp.login.core.helper.LoginFailureHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.model.LoginPWModel;
import duia.duiaapp.login.ui.userlogin.login.view.LoginViewContract.LoginPWView;

/**
 * 密码登录的P层
 */

public class LoginPWPresenter extends BasePresenter<LoginPWView, LoginPWModel> {
    /**
     * Delegates to createModel so the base class receives a new LoginPWModel.
     */
    @Override
    protected BaseMvpModel initModel() {
        return createModel();
    }

    public LoginPWPresenter(LoginPWView loginPWView) {
        super(loginPWView);
    }

    protected LoginPWModel createModel() {
        return new LoginPWModel();
    }

    //登录
    public void passWordLogin() {
        // The flag is read on every call, so changing LoginConfig between attempts switches the
        // request path.
        if (LoginConfig.faceLoginEnabled) {
            loginWithEncryptedPassword();
        } else {
            loginWithPassword();
        }
    }

    private void loginWithPassword() {
        // Account and password go to the model without local checks, unlike the phone check in the
        // other presenters' sendCode.
        getModel().loginWithPassword(getView().getInputAccount(), getView().getInputPw(), RequestParamsHelper.getRequestParams(), DeviceHelper.getDeviceId(), new MVPModelCallbacks<UserInfoEntity>() {

            @Override
            public void onSuccess(UserInfoEntity o) {
                handleSuccess(o);
            }

            @Override
            public void onException(BaseModel model) {
                // resInfo is cast straight to UserInfoEntity and its mobile is passed on as-is,
                // unlike LoginMsgPresenter, which unwraps OnekeyUserInfoEntity and Base64-decodes
                // the mobile.
                if (model.getState() == -4) {
                    if (LoginConfig.oneKeyLoginEnabled) {
                        getView().LoginSucce((UserInfoEntity) model.getResInfo());
                        return;
                    } else {
                        getView().singleSignOn(model.getState(), (UserInfoEntity) model.getResInfo());
                    }
                } else {
                    ToastHelper.showToast(model.getStateInfo());
                }
                // loginError and the failure record run for every server-reported state except
                // -4 when it was routed to LoginSucce.
                getView().loginError();
                LoginFailureHelper.record("密码登录失败");
                Log.e("login模块", "登录-->密码登录-->LoginPWPresenter-->passWordLogin-->onException:"+model.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showToast(AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                getView().loginError();
                LoginFailureHelper.record("密码登录失败");
                Log.e("login模块", "登录-->密码登录-->LoginPWPresenter-->passWordLogin-->onError:"+e.getMessage());
            }

            public void handleSuccess(UserInfoEntity loginResponse) {
                getView().LoginSucce(loginResponse);
            }
        });
    }

    /**
     * This method is public, so a caller can reach the encrypted path directly without the
     * faceLoginEnabled check in passWordLogin.
     */
    public void loginWithEncryptedPassword() {
        getModel().loginWithEncryptedPassword(getView().getInputAccount(), getView().getInputPw(), RequestParamsHelper.getRequestParams(), DeviceHelper.getDeviceId(), new MVPModelCallbacks<UserInfoEntity>() {

            @Override
            public void onSuccess(UserInfoEntity o) {
                handleSuccess(o);
            }

            @Override
            public void onException(BaseModel model) {
                if (model.getState() == -4) {
                    if (LoginConfig.oneKeyLoginEnabled) {
                        getView().LoginSucce((UserInfoEntity) model.getResInfo());
                        return;
                    } else {
                        getView().singleSignOn(model.getState(), (UserInfoEntity) model.getResInfo());
                    }
                } else if (model.getState() == -6) {
                    // -6 always goes to ContactHelper, whatever oneKeyLoginEnabled says.
                    ContactHelper.getInstance().handleState(model.getState(), (UserInfoEntity) model.getResInfo());
                } else if (model.getState() == -5) {
                    // Like -4, -5 is reported as success when one-key login is enabled and returns
                    // before the error handling. Otherwise it goes to ContactHelper and then to
                    // loginError.
                    if (LoginConfig.oneKeyLoginEnabled) {
                        getView().LoginSucce((UserInfoEntity) model.getResInfo());
                        return;
                    } else {
                        ContactHelper.getInstance().handleState(model.getState(), (UserInfoEntity) model.getResInfo());
                    }
                } else {
                    ToastHelper.showToast(model.getStateInfo());
                }
                // As in loginWithPassword, the error callback and failure record follow the
                // branches above, except those that reported success.
                getView().loginError();
                LoginFailureHelper.record("密码登录失败");
                Log.e("login模块", "登录-->人脸密码登录-->LoginPWPresenter-->passWordLogin-->onException:"+model.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                // Same handling as the plain path's onError; only the log label differs.
                ToastHelper.showToast(AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                getView().loginError();
                LoginFailureHelper.record("密码登录失败");
                Log.e("login模块", "登录-->人脸密码登录-->LoginPWPresenter-->passWordLogin-->onError:"+e.getMessage());
            }

            // The returned entity goes to the same LoginSucce the plain path uses, so the view
            // cannot tell which request succeeded.
            public void handleSuccess(UserInfoEntity loginResponse) {
                getView().LoginSucce(loginResponse);
            }
        });
    }
}
