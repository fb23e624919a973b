/*
 * Sends account and password to the LoginApi login call; the two public methods differ only in the
 * loginType they pass, 1 or 3, to one private login.
 */
package duia.duiaapp.login.ui.userlogin.login.model;

import com.evdanix.tool_core.base.model.BaseMvpModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.StringUtils2;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 密码登录的 model：账号、密码交服务端核对
 */
public class LoginPWModel extends BaseMvpModel {

    @Override
    protected Object initApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    /** loginType 1：密码登录 */
    public void loginWithPassword(String account, String password, String params, String deviceId,
                                  MVPModelCallbacks<UserInfoEntity> callbacks) {
        login(account, password, params, deviceId, 1, callbacks);
    }

    /** loginType 3：需人脸核验的密码登录，服务端可答 -5/-6 */
    public void loginWithEncryptedPassword(String account, String password, String params, String deviceId,
                                           MVPModelCallbacks<UserInfoEntity> callbacks) {
        // No extra encoding happens on this path; it only changes loginType to 3.
        login(account, password, params, deviceId, 3, callbacks);
    }

    private void login(String account, String password, String params, String deviceId, int loginType,
                       MVPModelCallbacks<UserInfoEntity> callbacks) {
        // The account is trimmed, so it must be non-null, but the password is encoded untrimmed,
        // keeping any spaces; both public paths encode it alike.
        deploy(((LoginApi) getApi()).login(StringUtils2.encode(account.trim(), ""), 1,
                StringUtils2.encode(password, ""), params, deviceId, loginType), callbacks);
    }
}
