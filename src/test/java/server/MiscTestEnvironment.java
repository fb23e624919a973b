package server;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * For the three-in-one, recruitment and open-course tests: a user signed in, and a wait for an
 * answer that comes back on the main looper.
 */
public final class MiscTestEnvironment {

    private MiscTestEnvironment() {
    }

    /** Signs a user in as the login module keeps it (0 signs out); AccountManager reads it there. */
    public static void signIn(long userId) throws ReflectiveOperationException {
        UserInfoEntity user = null;
        if (userId > 0) {
            user = new UserInfoEntity();
            user.id = (int) userId;
        }
        LoginUserInfoHelper.getInstance().setUserInfo(user);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
