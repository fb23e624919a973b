/*
 * Passes a one-key login token, its mode, request params and device id to LoginApi's oneKeyLogin
 * through the base deploy.
 */
package duia.duiaapp.login.ui.userlogin.login.model;

import com.evdanix.tool_core.base.model.BaseMvpModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 一键登录的 model
 */
public class OneKeyLoginModel extends BaseMvpModel {

    @Override
    protected Object initApi() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    /** loginMode 1 极光，2 闪验 */
    public void oneKeyLogin(String loginToken, int loginMode, String params, String deviceId,
                            MVPModelCallbacks<UserInfoEntity> callbacks) {
        // Unlike the phone in the other models, the token is sent without trimming or encoding.
        deploy(((LoginApi) getApi()).oneKeyLogin(loginToken, loginMode, params, deviceId), callbacks);
    }
}
