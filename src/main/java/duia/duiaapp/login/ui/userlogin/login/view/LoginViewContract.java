package duia.duiaapp.login.ui.userlogin.login.view;

import com.evdanix.tool_core.base.mvp.MvpBaseArgs;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 登录各页面的 view 约定
 */
public class LoginViewContract {

    /** 登录前的协议弹窗：同意或不同意 */
    public interface PrivacyAgreeCallback {
        void agreeLogin();

        void unagree();
    }

    /** 验证码登录 */
    public interface LoginMsgView extends MvpBaseArgs {
        String getInputPhone();

        String getInputCode();

        void sendSucess(int sendType, int verifyCodeType);

        void codeLoginSucess(UserInfoEntity userInfo);

        /** -4: the account signs in on a new device and its identity must be checked first. */
        void singleSignOn(int state, UserInfoEntity userInfo);
    }

    /** 新设备身份验证 */
    public interface DeviceVerifyView extends MvpBaseArgs {
        String getInputPhone();

        String getInputCode();

        void sendCodeSucess(int type);

        void sendCodeError();

        void changeLoginSucess(UserInfoEntity userInfo);

        void changeLoginError();
    }

    /** 输入验证码登录的页面 */
    public interface VerifyCodeView {
    }

    /** 账号密码登录 */
    public interface LoginPWView extends MvpBaseArgs {
        String getInputAccount();

        String getInputPw();

        void LoginSucce(UserInfoEntity userInfo);

        /** -4: the account signs in on a new device and its identity must be checked first. */
        void singleSignOn(int state, UserInfoEntity userInfo);

        void loginError();
    }

    /** 一键登录 */
    public interface OneKeyView extends MvpBaseArgs {
        /** 1 极光，2 闪验 */
        int getLoginMode();

        String getLoginToken();

        void handleUserInfo(UserInfoEntity userInfo);

        void goToPasswordLogin();

        void onLoginCancelled();

        void startIdentityVerify(int eventFlag, UserInfoEntity userInfo);
    }

    /** 闪验一键登录弹窗 */
    public interface CustomLoginCallback {
        void onShowPrivacy();

        void onOneKeyLogin();

        void onCommonLogin();

        void onClose();
    }

    /** sjj 流程的一键登录弹窗 */
    public interface SjjLoginCallback {
        void onOneKeyLogin();

        void onSkip();

        void onClose();
    }

    /** sjj 流程的普通登录弹窗 */
    public interface CommonLoginCallback {
        void onCommonLogin();

        void onSkip();

        void onClose();
    }

    /** 微信换绑 */
    public interface ReplaceWeChatView extends MvpBaseArgs {
        void ReplaceSuccess();

        void ReplaceError();
    }
}
