/*
 * Runs one-key login: pulls token and mode from the view, request params from RequestParamsHelper
 * and the device id from DeviceHelper, and passes them to OneKeyLoginModel. A user entity goes to
 * handleUserInfo; state -4 with a payload starts identity verification; every other failure toasts
 * and falls back to password login. Each failure path records a failure with LoginFailureHelper.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.model.BaseMvpModel;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.config.RequestParamsHelper;
import duia.duiaapp.login.core.helper.DeviceHelper;
import duia.duiaapp.login.core.helper.LoginFailureHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.model.OneKeyLoginModel;
import duia.duiaapp.login.ui.userlogin.login.view.LoginViewContract.OneKeyView;

/**
 * 一键登录的P层：运营商给的 loginToken 交服务端换出手机号并登录
 */
public class OneKeyLoginPresenter extends BasePresenter<OneKeyView, OneKeyLoginModel> {

    public OneKeyLoginPresenter(OneKeyView view) {
        super(view);
    }

    @Override
    protected BaseMvpModel initModel() {
        return new OneKeyLoginModel();
    }

    public void startOneKeyLogin() {
        getModel().oneKeyLogin(getView().getLoginToken(), getView().getLoginMode(), RequestParamsHelper.getRequestParams(),
                DeviceHelper.getDeviceId(), new MVPModelCallbacks<UserInfoEntity>() {
                    @Override
                    public void onSuccess(UserInfoEntity userInfo) {
                        getView().handleUserInfo(userInfo);
                    }

                    // Example: state -4 with a null resInfo takes the else branch and falls back
                    // to password login; the failure is recorded even when -4 leads to
                    // verification.
                    @Override
                    public void onException(BaseModel model) {
                        // -4: 新设备，先验证身份；其它失败改用其它方式登录
                        if (model.getState() == -4 && model.getResInfo() != null) {
                            // resInfo is cast to UserInfoEntity, so a payload of any other type
                            // throws ClassCastException here.
                            getView().startIdentityVerify(model.getState(), (UserInfoEntity) model.getResInfo());
                        } else {
                            ToastHelper.showToast(model.getStateInfo());
                            getView().goToPasswordLogin();
                        }
                        LoginFailureHelper.record("一键登录失败");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors carry no server text, so the generic
                        // str_duia_d_erroinfo string from app resources is shown.
                        ToastHelper.showToast(AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                        getView().goToPasswordLogin();
                        LoginFailureHelper.record("一键登录失败");
                    }
                });
    }
}
