package server;

import android.app.Application;

import com.evdanix.frame.AppEnvironment;
import com.evdanix.frame_impl.api.AppInfoApi;
import com.evdanix.tool_core.helper.AppContextHelper;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * What AppInitializer (not yet in the build) sets at start for the three-in-one, recruitment and
 * open-course tests: the app context and the test environment (127474), whose hosts reach the local
 * server; and a wait for an answer that comes back on the main looper.
 */
public final class MiscTestEnvironment {

    private MiscTestEnvironment() {
    }

    public static void init(Application app) {
        AppContextHelper.getInstance().init(app);
        AppEnvironment.init(new AppInfoApi() {
            public int getAppType() { return 1; }
            public int getAppId() { return 127474; }
            public String getChannel() { return "test"; }
            public String getUniqueId() { return "test-device"; }
            public String getAppName() { return "ssx"; }
            public int getShareIcon() { return 0; }
            public String getVersionName() { return "1.0"; }
            public boolean isDebug() { return true; }
        }, true);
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
