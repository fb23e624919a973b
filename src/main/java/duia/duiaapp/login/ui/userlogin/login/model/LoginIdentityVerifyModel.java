/*
 * Wraps two LoginApi calls for the new-device check, sending a code and then logging in on this
 * device, and hands each call to the base deploy with the caller's callbacks.
 */
package duia.duiaapp.login.ui.userlogin.login.model;

import com.evdanix.tool_core.base.model.BaseMvpModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.StringUtils2;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.bean.LoginResponse;

/**
 * 新设备身份验证的 model
 */
public class LoginIdentityVerifyModel extends BaseMvpModel {

    @Override
    protected Object initApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    public void sendCode(String phone, int sendType, int codeType, MVPModelCallbacks<LoginResponse> callbacks) {
        // phone must be non-null as it is trimmed before StringUtils2 encodes it; the getApi cast
        // holds while initApi supplies LoginApi.
        deploy(((LoginApi) getApi()).sendLoginCode(StringUtils2.encode(phone.trim(), ""), 1, sendType, codeType), callbacks);
    }

    /** 验证码通过后在本设备登录 */
    public void changeLogin(String phone, String code, String params, String deviceId, MVPModelCallbacks<UserInfoEntity> callbacks) {
        deploy(((LoginApi) getApi()).changeLogin(StringUtils2.encode(phone.trim(), ""), code, params, deviceId), callbacks);
    }
}
