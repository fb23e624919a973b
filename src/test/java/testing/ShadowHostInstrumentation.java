package testing;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.qbank.utils.AppContextHolder;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The host's part that Robolectric leaves out (its issue 8461): Android creates each provider of
 * the manifest, once the Application is attached and before its onCreate. This does the same and
 * then starts the Application; robolectric.properties sets it for every run, so the start command
 * (AppStartTest, the manifest's SsxApplication) and the tests' ConsentedApplication start as on a
 * device.
 */
@Implements(Instrumentation.class)
public class ShadowHostInstrumentation extends ShadowInstrumentation {

    @Implementation
    protected void callApplicationOnCreate(Application app) {
        // A device starts the app in a new process; the tests share one, so FileProvider's path
        // cache, made from an earlier test's directories, starts empty again, and so does the
        // default EventBus, which would still hold the screens that earlier tests left open, and the
        // LocalBroadcastManager, which would still hold the receivers of earlier tests' Applications; and
        // the question bank's AppContextHolder takes this Application, as from a new process's ActivityThread.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(AppContextHolder.class, "app", app);
        try {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                ContentProvider provider = (ContentProvider) app.getClassLoader().loadClass(info.name)
                        .getDeclaredConstructor().newInstance();
                provider.attachInfo(app, info);
                for (String authority : info.authority.split(";")) {
                    ShadowContentResolver.registerProviderInternal(authority, provider);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("the manifest's providers", e);
        }
        app.onCreate();
    }
}
