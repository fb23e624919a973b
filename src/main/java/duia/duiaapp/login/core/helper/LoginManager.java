/*
 * Singleton that forwards every query to LoginUserInfoHelper and keeps no state itself. getUser
 * and getUserInfo return the same object, which for a signed-out user is a fresh empty user rather
 * than null; getUserId is then 0 and isSkuVip false.
 */
package duia.duiaapp.login.core.helper;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 登录状态（旧接口），读 LoginUserInfoHelper 留存的用户
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return LoginUserInfoHelper.getInstance().isLogin();
    }

    public int getUserId() {
        return LoginUserInfoHelper.getInstance().getUserId();
    }

    public UserInfoEntity getUser() {
        return LoginUserInfoHelper.getInstance().getUserInfo();
    }

    public UserInfoEntity getUserInfo() {
        return getUser();
    }

    public boolean isSkuVip(long skuId) {
        return LoginUserInfoHelper.getInstance().isSkuVip(skuId);
    }
}
