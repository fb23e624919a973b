/*
 * Runs the app's launch under Robolectric against the local server. The class-level hooks start
 * the server with its KeTang answers, and the test resolves and builds the launcher activity. It
 * taps the consent dialog found through that activity's fragments, then advances the main looper
 * until the splash starts the main screen. The captured intent builds SSXMainActivity, whose five
 * tabs are checked before print walks the visible view tree and screenshot renders it to a PNG.
 */
package com.evdanix.ssx.app_ssx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.frame.FrameHelper;
import com.evdanix.privacyguide.tools.PrivacyFragment;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ui.base.BaseApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import duia.duiaapp.login.core.view.PrivacyGuideDialog;

import server.KeTangEndpoints;
import server.LocalServer;

/**
 * The start command (README): starts the app as Android does, the manifest's Application and then
 * the activity that the MAIN/LAUNCHER intent resolves to (the splash with its privacy consent),
 * agrees to the privacy terms as a user who chose an exam subject before, follows the splash to the
 * main screen, prints what that screen shows and saves a screenshot to target/start-screen.png. The
 * local replacement of the app's servers (stubs/server) runs meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SsxApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** The app's servers, replaced by stubs/server: running before the Application starts. */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
        // The KeTang answers are registered before any test runs, so calls made while the
        // Application and the splash start find them.
        KeTangEndpoints.register(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        // getInstance returns the very Application that Robolectric created from the manifest.
        assertSame(app, BaseApplication.getInstance());
        System.out.println("Environment: " + AppConfig.getInstance().getEnvironment());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("the manifest's MAIN/LAUNCHER activity", info);
        // a returning user: the exam subject chosen at an earlier start
        FrameHelper.setSkuId(app, 1);
        FrameHelper.setSkuName(app, "Accounting (junior)");
        launcher.setClassName(app, info.activityInfo.name);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume; the idle after it runs the
        // tasks those steps posted to the paused main looper before the consent dialog is looked
        // up.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Launcher activity: " + activity.getClass().getName());

        // The cast throws ClassCastException if the launcher activity is not a FragmentActivity,
        // since the dialog is looked up in its support fragments.
        PrivacyGuideDialog consent = consentDialogOf((FragmentActivity) activity);
        assertNotNull("the splash asks for the privacy consent first", consent);
        consent.getView().findViewById(duia.duiaapp.login.R.id.tv_guide_right).performClick();
        Intent main = null;
        // Up to 100 rounds: each sleeps 50 ms of real time for work off the main thread and moves
        // the main looper's clock by 500 ms for delayed posts, so the wait ends after about 5 s of
        // real time or 50 s of looper time.
        for (int i = 0; i < 100 && main == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // A start through the activity's context is recorded on the activity's shadow and one
            // through the Application on the app's shadow, so both are polled;
            // getNextStartedActivity removes what it returns, so other screens the splash opens
            // are printed and passed over.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                System.out.println("Splash opened: " + next.getComponent().getClassName());
                if (SSXMainActivity.class.getName().equals(next.getComponent().getClassName())) {
                    main = next;
                }
            }
        }
        assertNotNull("after the consent the splash opens the main screen", main);
        // Robolectric records the start but creates no activity, so the main screen is built from
        // the captured intent.
        SSXMainActivity mainActivity = Robolectric.buildActivity(SSXMainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(5, mainActivity.tabLayout.getTabCount());
        System.out.println("Main screen: " + mainActivity.getClass().getName());
        View root = mainActivity.getWindow().getDecorView();
        print(root, "");
        screenshot(root);
    }

    /**
     * Returns the dialog from the first PrivacyFragment's child fragments, looked up with its
     * class name as the tag; returns null when no such fragment or tag exists.
     */
    private static PrivacyGuideDialog consentDialogOf(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivacyFragment) {
                return (PrivacyGuideDialog) fragment.getChildFragmentManager()
                        .findFragmentByTag(PrivacyGuideDialog.class.getName());
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree, whether it is
        // INVISIBLE or GONE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void screenshot(View root) {
        try {
            // Measures and lays out the tree at exactly 1080 by 1920, so it draws at the bitmap's
            // size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No screenshot (native graphics unavailable): " + e);
        }
    }
}
