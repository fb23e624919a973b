/*
 * Wraps the two LoginApi calls of code login, requesting a code and logging in with it, each
 * passed to the base deploy with the caller's callbacks.
 */
package duia.duiaapp.login.ui.userlogin.login.model;

import com.evdanix.tool_core.base.model.BaseMvpModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.StringUtils2;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.OnekeyUserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.bean.LoginResponse;

/**
 * 验证码登录的 model
 */
public class LoginMsgModel extends BaseMvpModel {

    @Override
    protected Object initApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    /** sendType 1 短信 2 语音；codeType 为验证码用途 */
    public void sendCode(String phone, int sendType, int codeType, MVPModelCallbacks<LoginResponse> callbacks) {
        // The phone is trimmed then encoded, so it must be non-null; sendType and codeType go
        // through unchanged.
        deploy(((LoginApi) getApi()).sendLoginCode(StringUtils2.encode(phone.trim(), ""), 1, sendType, codeType), callbacks);
    }

    public void verifyCodeLogin(String phone, String code, int checkFace, String params, String deviceId, int sourceType,
                                MVPModelCallbacks<OnekeyUserInfoEntity> callbacks) {
        // Only the phone is encoded; code, checkFace, params, deviceId and sourceType are sent as
        // given.
        deploy(((LoginApi) getApi()).codeLogin(StringUtils2.encode(phone.trim(), ""), code, checkFace, params, deviceId, sourceType), callbacks);
    }
}
