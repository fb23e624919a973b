package testing;

import com.evdanix.frame.AppEnvironment;
import com.evdanix.frame_impl.api.AppInfoApi;

/**
 * Hands AppEnvironment the app's info as the app's start does (AppInitializer.initAppInfo, not yet
 * in the build), with the given environment code: 127474 is the test environment's plain-http hosts.
 */
public final class TestEnvironment {

    public static void use(int environment) {
        AppEnvironment.init(new AppInfoApi() {
            public int getAppType() { return 2; }
            public int getAppId() { return environment; }
            public String getChannel() { return "test"; }
            public String getUniqueId() { return "test-device"; }
            public String getAppName() { return "SSX"; }
            public int getShareIcon() { return 0; }
            public String getVersionName() { return "1.0"; }
            public boolean isDebug() { return false; }
        }, false);
    }
}
