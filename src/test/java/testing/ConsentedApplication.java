package testing;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.privacyguide.annotation.InitMethod;
import com.evdanix.ssx.app_ssx.SsxApplication;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;

import java.lang.reflect.Field;

/**
 * The app's Application on a device whose user already agreed to the privacy terms: the tests of
 * the parts start behind the privacy gate (robolectric.properties), and the gate runs the app's
 * after-consent step at the start, as for such a user. The gate's own tests and the start
 * (AppStartTest) run the manifest's SsxApplication with no consent given.
 */
public class ConsentedApplication extends SsxApplication {

    @Override
    public void onCreate() {
        AppContextHelper.getInstance().init(this);
        PrivacyCheckHelper.setPrivacyAgreed(true);
        try { // the local broadcasts of this run's application reach its receivers with it, not an earlier test's
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** SsxApplication's own step: the gate (AppReflectCaller) looks only at the Application's class. */
    @InitMethod
    @Override
    public void initAfterConsent() {
        super.initAfterConsent();
    }
}
