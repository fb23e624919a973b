package duia.duiaapp.login.core.helper;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.BizTokenApi;
import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The login session: refreshSession renews the signed-in user's session and reports when done.
 * The session is the user kept by LoginUserInfoHelper on this device; the login server answers it
 * anew (with the student id and a fresh token), and that answer is kept in its place while the same
 * user is still signed in. A failed renewal keeps the user as it was.
 */
public class SessionHelper {

    public interface SessionCallback {
        void onFinish();
    }

    public static void refreshSession(SessionCallback callback) {
        LoginUserInfoHelper helper = LoginUserInfoHelper.getInstance();
        if (!helper.isLogin()) {
            finish(callback);
            return;
        }
        BizTokenApi.send(ServiceGenerator.getService(LoginApi.class).refreshSession(helper.getUserId()),
                new MVPModelCallbacks<UserInfoEntity>() {
                    @Override
                    public void onSuccess(UserInfoEntity user) {
                        if (user != null && user.id == helper.getUserId()) {
                            helper.setUserInfo(user);
                        }
                        finish(callback);
                    }

                    @Override
                    public void onException(BaseModel model) {
                        finish(callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish(callback);
                    }
                });
    }

    private static void finish(SessionCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
