package duia.duiaapp.login.core.helper;

/**
 * The login session: refreshSession renews the signed-in user's session and reports when done.
 * The session is the user kept by LoginUserInfoHelper on this device; there is no session server
 * to renew it against here, so the refresh finishes at once.
 */
public class SessionHelper {

    public interface SessionCallback {
        void onFinish();
    }

    public static void refreshSession(SessionCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
