/*
 * Drives verification for logging in on a new device: sendCode checks the phone typed in the view
 * and asks the model to send a code, then changeLogin submits that phone, the typed code, the
 * shared request params and the device id. Both calls give the model an anonymous
 * MVPModelCallbacks. Success goes to a view success method. A server-reported failure
 * (onException) shows the server's state info. A transport failure (onError) shows a generic error
 * string. Each failure also calls the view's matching error method.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.model.BaseMvpModel;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.StringUtils2;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.config.RequestParamsHelper;
import duia.duiaapp.login.core.helper.DeviceHelper;
import duia.duiaapp.login.core.helper.LoginFailureHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.bean.LoginResponse;
import duia.duiaapp.login.ui.userlogin.login.model.LoginIdentityVerifyModel;
import duia.duiaapp.login.ui.userlogin.login.view.LoginViewContract.DeviceVerifyView;

/**
 * 身份验证（换设备登录）的P层
 * 发送验证码（参数：手机号）---> 换设备登录（参数：手机号、验证码）---> 返回用户信息
 */

public class LoginIdentityVerifyPresenter extends BasePresenter<DeviceVerifyView,LoginIdentityVerifyModel> {
    /**
     * Returns a new model on every call; initModel is the only caller shown and hands the result
     * to BasePresenter.
     */
    protected LoginIdentityVerifyModel createModel() {
        return new LoginIdentityVerifyModel(); }

    @Override
    protected BaseMvpModel initModel() {
        return createModel();
    }

    /**
     * The view given here is the one getView() returns in every callback below.
     */
    public LoginIdentityVerifyPresenter(DeviceVerifyView deviceVerifyView){
        super(deviceVerifyView);
    }


    //发送验证码
    public void sendCode(final int codeType) {
        // The phone is checked before any request, so bad input never reaches the model.
        boolean isPhoneNumber = StringUtils2.isPhone(getView().getInputPhone());
        if (!isPhoneNumber) {
            ToastHelper.showToast(AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_errophone));

            // Besides the toast, the view is told the send failed, so it can react just as it does
            // for a failed request.
            getView().sendCodeError();
            return;
        }
        // Unlike LoginMsgPresenter.sendCode, which takes its third argument from the caller, this
        // always passes a fixed 3.
        getModel().sendCode(getView().getInputPhone(), codeType, 3, new MVPModelCallbacks<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse apiVersion) {
                handleSuccess(apiVersion);
            }

            @Override
            public void onException(BaseModel model) {
                getView().sendCodeError();
                ToastHelper.showToast(model.getStateInfo());
                Log.e("login模块", "登录-->身份验证-->LoginIdentityVerifyPresenter-->sendCode-->onException:"+model.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                getView().sendCodeError();
                ToastHelper.showToast(AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块", "登录-->身份验证-->LoginIdentityVerifyPresenter-->sendCode-->onError:"+e.getMessage());
            }

            // The response body is ignored; only codeType is echoed back, so the view learns which
            // kind of code went out.
            public void handleSuccess(LoginResponse apiVerion) {
                getView().sendCodeSucess(codeType);
            }

        });

    }

    //换设备登录
    public void changeLogin() {
        // Phone and code are read from the view when the call is made and are not checked locally.
        getModel().changeLogin(getView().getInputPhone(), getView().getInputCode(), RequestParamsHelper.getRequestParams(), DeviceHelper.getDeviceId(), new MVPModelCallbacks<UserInfoEntity>() {

            @Override
            public void onSuccess(UserInfoEntity o) {
                handleSuccess(o);
            }

            @Override
            public void onException(BaseModel model) {
                ToastHelper.showToast(model.getStateInfo());
                getView().changeLoginError();
                // Only change-device login failures are recorded; sendCode failures in this class
                // are not.
                LoginFailureHelper.record("验证码登录失败");
                Log.e("login模块", "登录-->换设备登录-->LoginVerifyCodePresenter-->changeLogin-->onException:"+model.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                getView().changeLoginError();
                LoginFailureHelper.record("验证码登录失败");
                ToastHelper.showToast(AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块", "登录-->换设备登录-->LoginVerifyCodePresenter-->changeLogin-->onError:"+e.getMessage());
            }

            // The returned user entity is passed to the view unchanged.
            public void handleSuccess(UserInfoEntity userInfo) {
               getView().changeLoginSucess(userInfo);
            }
        });
    }
}
