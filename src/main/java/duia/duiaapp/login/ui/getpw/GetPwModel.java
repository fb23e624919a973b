/*
 * Network layer for the forgot-password flow. It builds a LoginApi service and wraps its
 * verification-code and password-reset calls, handing each request to the base class's deploy with
 * the caller's callbacks.
 */
package duia.duiaapp.login.ui.getpw;

import com.evdanix.tool_core.base.basemvp.BaseMvpModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.StringUtils2;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.ui.userlogin.login.model.VerifyCodeEntity;

/**
 * 忘记密码界面：mvp
 */
public class GetPwModel extends BaseMvpModel implements GetPwBaseView {
    @Override
    protected Object initApi() {
        return createApi();
    }

    protected LoginApi createApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    public void getVerifyCode(String phone, int type, MVPModelCallbacks<VerifyCodeEntity> mvpModelCallbacks) {
        // The phone is trimmed and encoded before sending, and type is passed through from the
        // presenter.
        deploy(((LoginApi) getApi()).requestVerifyCode(StringUtils2.encode(phone.trim(),""),1,type,2),mvpModelCallbacks);
    }
    public void resetPassword(String phone, String newpwd, String code, MVPModelCallbacks<String> mvpModelCallbacks) {
        // Phone and new password are both trimmed and encoded; the code is sent as given.
        deploy(((LoginApi) getApi()).findPassword(StringUtils2.encode(phone.trim(),""),StringUtils2.encode(newpwd.trim(),""),code),mvpModelCallbacks);
    }

}
