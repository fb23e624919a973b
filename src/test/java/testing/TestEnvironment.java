package testing;

import com.evdanix.frame.AppEnvironment;
import com.evdanix.frame_impl.api.AppInfoApi;

/**
 * Hands AppEnvironment an app info with the given environment code in place of the one that the
 * app's start gives (AppInitializer.initAppInfo, from the manifest's api_env "test": 127474, the test
 * environment's plain-http hosts).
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
