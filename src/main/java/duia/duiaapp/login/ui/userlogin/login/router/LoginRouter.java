/*
 * Eager singleton that closes the login pages by posting events through LoginPageHelper, then
 * finishes the given activity if it is not null.
 */
package duia.duiaapp.login.ui.userlogin.login.router;

import android.app.Activity;

import duia.duiaapp.login.ui.userlogin.login.helper.LoginPageHelper;

/**
 * 登录（注册）完成后离开登录流程：关闭登录各页和当前页
 */
public class LoginRouter {

    private static final LoginRouter INSTANCE = new LoginRouter();

    public static LoginRouter getInstance() {
        return INSTANCE;
    }

    public void onLoginSuccess(Activity activity) {
        LoginPageHelper.finishLoginPages();
        if (activity != null) activity.finish();
    }
}
