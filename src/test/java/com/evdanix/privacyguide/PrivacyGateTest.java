/*
 * Starts the real application from the launcher intent, finds the consent dialog that the privacy
 * fragment hosts on the splash, and drives it through view clicks and text spans. consentDialog
 * builds the splash and looks the dialog up by its class-name tag. idle advances the main looper's
 * clock so that posted and delayed work runs before each check.
 */
package com.evdanix.privacyguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.privacyguide.tools.PrivacyFragment;
import com.evdanix.ssx.app_ssx.SsxApplication;
import com.evdanix.ssx.app_ssx.ui.splash.SplashActivity;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.view.ExitEvent;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.core.view.PrivacyGuideDialog;

/**
 * First start (the manifest's Application, no consent given): the consent dialog that the gate shows
 * on the launcher's splash, its refusal path and its agreement pages. Agreeing: AppStartTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SsxApplication.class)
public class PrivacyGateTest {

    /** Notes the exit that a second refusal asks for, and holds it back from the gate, which would end the process. */
    public static class ExitListener {
        boolean exit;

        /**
         * Priority 1 delivers here before default-priority subscribers, so the cancel stops the
         * event from reaching them.
         */
        @Subscribe(priority = 1)
        public void onExit(ExitEvent event) {
            exit = true;
            EventBus.getDefault().cancelEventDelivery(event);
        }
    }

    @Test
    public void refusingTwiceAsksAgainThenExits() {
        PrivacyGuideDialog dialog = consentDialog();
        ExitListener subscriber = new ExitListener();
        // Registered before the clicks and unregistered in finally, because the default bus is
        // shared by every test in the JVM.
        EventBus.getDefault().register(subscriber);
        try {
            TextView left = dialog.getView().findViewById(R.id.tv_guide_left);
            // The first refusal keeps the dialog added and switches to the second page, whose left
            // button now reads the next-or-exit text.
            left.performClick();
            assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.nsv_guide_2).getVisibility());
            assertEquals(dialog.getString(R.string.login_privacyNextOrOut), left.getText().toString());
            assertTrue(dialog.isAdded());

            // Moves the clock a second forward between the two refusals, so any delay the dialog
            // applies after the first refusal has passed.
            idle(1000);
            left.performClick();
            // idle(0) runs what the click posted without moving the clock, so the exit event has
            // fired before the asserts.
            idle(0);
            assertTrue(subscriber.exit);
            // Refusing must leave consent unrecorded.
            assertFalse(PrivacyCheckHelper.isPrivacyAgreed());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void agreementLinkOpensThePolicyPageThatTheGateLetsThrough() {
        PrivacyGuideDialog dialog = consentDialog();
        TextView first = dialog.getView().findViewById(R.id.tv_first_1);
        Spanned text = (Spanned) first.getText();
        // The first clickable span of this text view is expected to cover the bracketed agreement
        // title.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户注册协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calling onClick directly does what a tap would do and starts the page activity from the
        // dialog's host activity.
        links[0].onClick(first);

        Intent opened = shadowOf(dialog.requireActivity()).getNextStartedActivity();
        assertEquals(NormalWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The page address travels as the url string extra.
        assertEquals("https://list.test.learnsite.example/userAgreement", opened.getStringExtra("url"));
        // Any other screen would be swapped for the splash until the user agrees.
        NormalWebViewActivity page = Robolectric.buildActivity(NormalWebViewActivity.class, opened).setup().get();
        assertFalse(page.isFinishing());
    }

    /** The splash that the launcher opens, and the consent dialog of the gate's fragment on it. */
    private static PrivacyGuideDialog consentDialog() {
        // The MAIN action with the LAUNCHER category makes this the app's entry intent.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Fragment transactions committed during setup may still be pending; draining the looper
        // lets them attach before the search.
        idle(0);
        for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivacyFragment) {
                // The dialog is a child of the privacy fragment, tagged with its own class name.
                return (PrivacyGuideDialog) fragment.getChildFragmentManager()
                        .findFragmentByTag(PrivacyGuideDialog.class.getName());
            }
        }
        // Reached only when the splash holds no PrivacyFragment.
        throw new AssertionError("no PrivacyFragment on the splash");
    }

    private static void idle(long millis) {
        // idleFor moves the looper's clock forward by millis and runs everything due by then; zero
        // runs only the work already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
