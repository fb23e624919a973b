/*
 * init makes LoginUserInfoHelper reread the kept user from its preferences.
 */
package duia.duiaapp.login.core.helper;

/**
 * 初始化鉴权模块：读出留存的登录用户
 */
public class LoginInitHelper {

    private static final LoginInitHelper INSTANCE = new LoginInitHelper();

    public static LoginInitHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        LoginUserInfoHelper.getInstance().load();
    }
}
