package duia.duiaapp.login.ui.userlogin.login.view;

/**
 * 登录各页面的 view 约定
 */
public class LoginViewContract {

    /** 登录前的协议弹窗：同意或不同意 */
    public interface PrivacyAgreeCallback {
        void agreeLogin();

        void unagree();
    }
}
