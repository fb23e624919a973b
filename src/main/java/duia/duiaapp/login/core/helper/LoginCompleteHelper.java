/*
 * Reloads the kept user through LoginUserInfoHelper.refreshUserInfo and calls onComplete only when
 * a user is signed in.
 */
package duia.duiaapp.login.core.helper;

/**
 * 登录收尾：重新读出已留存的用户，读到后告诉调用方登录完成
 */
public class LoginCompleteHelper {

    public interface Callback {
        void onComplete();
    }

    public static void complete(final Callback callback) {
        LoginUserInfoHelper.refreshUserInfo(new LoginUserInfoHelper.Callback() {
            @Override
            public void onSuccess() {
                callback.onComplete();
            }

            @Override
            public void onFail(int code) {
            }
        });
    }
}
