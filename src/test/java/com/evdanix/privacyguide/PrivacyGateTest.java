package com.evdanix.privacyguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.evdanix.privacyguide.tools.PrivacyFragment;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import testing.TestEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.view.ExitEvent;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.core.view.PrivacyGuideDialog;

/** First start: the privacy consent dialog on the splash, its refusal path and its agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest {

    /** Stands for the app's splash screen, which injects the guide and waits to be told to go on. */
    public static class Splash extends FragmentActivity implements SplashCallback {
        boolean injected;

        @Override
        public void onSplashInjected() {
            injected = true;
        }
    }

    public static class ExitListener {
        boolean exit;

        @Subscribe
        public void onExit(ExitEvent event) {
            exit = true;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        TestEnvironment.use(258546);
        app = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().init(app);
        // a first start: the tests' Application (testing.ConsentedApplication) stands for a user who agreed
        PrivacyCheckHelper.setPrivacyAgreed(false);
    }

    @Test
    public void agreeingOnTheSplashRunsTheDeferredStartAndTellsTheSplash() {
        PrivacyGuide.getINSTANCE().init(app);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        PrivacyGuide.getINSTANCE().injectSplash(splash);
        idle(0);

        PrivacyGuideDialog dialog = dialogOf(splash);
        assertFalse(splash.injected);
        dialog.getView().findViewById(R.id.tv_guide_right).performClick();
        idle(1000);

        assertTrue(PrivacyCheckHelper.isPrivacyAgreed());
        assertTrue(splash.injected);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void refusingTwiceAsksAgainThenExits() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        PrivacyGuideDialog dialog = PrivacyGuideDialog.newInstance();
        dialog.show(splash.getSupportFragmentManager(), "privacy");
        idle(0);
        ExitListener subscriber = new ExitListener();
        EventBus.getDefault().register(subscriber);
        try {
            TextView left = dialog.getView().findViewById(R.id.tv_guide_left);
            left.performClick();
            assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.nsv_guide_2).getVisibility());
            assertEquals(app.getString(R.string.login_privacyNextOrOut), left.getText().toString());
            assertTrue(dialog.isAdded());

            idle(1000);
            left.performClick();
            idle(0);
            assertTrue(subscriber.exit);
            assertFalse(PrivacyCheckHelper.isPrivacyAgreed());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void agreementLinkOpensThePolicyPageThatTheGateLetsThrough() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        PrivacyGuideDialog dialog = PrivacyGuideDialog.newInstance();
        dialog.show(splash.getSupportFragmentManager(), "privacy");
        idle(0);

        TextView first = dialog.getView().findViewById(R.id.tv_first_1);
        Spanned text = (Spanned) first.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户注册协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(first);

        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(NormalWebViewActivity.class.getName(), opened.getComponent().getClassName());
        NormalWebViewActivity page = Robolectric.buildActivity(NormalWebViewActivity.class, opened).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("https://list.learnsite.example/userAgreement", opened.getStringExtra("url"));
        assertTrue(new com.evdanix.privacyguide.whitelist.WebPolicyWhiteList().match(page));
    }

    private static PrivacyGuideDialog dialogOf(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivacyFragment) {
                return (PrivacyGuideDialog) fragment.getChildFragmentManager()
                        .findFragmentByTag(PrivacyGuideDialog.class.getName());
            }
        }
        throw new AssertionError("no PrivacyFragment on the splash");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
