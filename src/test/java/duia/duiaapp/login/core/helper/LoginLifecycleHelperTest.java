/*
 * Checks the re-verification dialog that follows a long absence. Each test signs in a user,
 * registers the lifecycle timeout callbacks on the application, and sends one activity to the
 * background and back while advancing the main looper's clock. Four minutes away shows no
 * VerifyIdentityDialog and five minutes does. A four-minute absence followed by a two-minute one
 * also shows none, because the return restarts the count. The user is cleared at the end, since
 * the login helper is a shared instance.
 */
package duia.duiaapp.login.core.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.tool_core.helper.AppContextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.view.VerifyIdentityDialog;

/** A signed-in user back from five minutes in the background checks the identity again. */
@RunWith(RobolectricTestRunner.class)
public class LoginLifecycleHelperTest {

    @Test
    public void identityIsCheckedOnlyAfterFiveMinutesInTheBackground() {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        UserInfoEntity user = new UserInfoEntity();
        user.id = 1001;
        user.mobile = "13800001001";
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        LoginLifecycleHelper.LifecycleCompanion.registerTimeoutCallbacks(RuntimeEnvironment.getApplication());
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Gives the ActivityManager shadow an empty running-process list, so any check made
        // through it sees a fixed state.
        shadowOf(am).setProcesses(Collections.emptyList());
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();

        page.pause().stop();
        // idleFor advances the main looper's clock by the given span and runs every delayed task
        // that falls due within it.
        idleFor(Duration.ofMinutes(4));
        page.restart().start().resume();
        // getLatestDialog may return null; instanceof on null is false, so this holds whether no
        // dialog or some other dialog was shown.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse(shown instanceof VerifyIdentityDialog);

        page.pause().stop();
        // The second absence lasts a full five minutes on its own; the earlier four minutes are
        // not added to it.
        idleFor(Duration.ofMinutes(5));
        page.restart().start().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VerifyIdentityDialog);
        LoginUserInfoHelper.getInstance().setUserInfo(null);
    }

    /** Back within five minutes and away again: the first absence's timer does not cut the second short. */
    @Test
    public void aShortReturnStartsTheFiveMinutesAgain() {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        UserInfoEntity user = new UserInfoEntity();
        user.id = 1001;
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        LoginLifecycleHelper.LifecycleCompanion.registerTimeoutCallbacks(RuntimeEnvironment.getApplication());
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.emptyList());
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();

        page.pause().stop();
        idleFor(Duration.ofMinutes(4));
        page.restart().start().resume();
        page.pause().stop();
        // Two more minutes make six since the first stop but only two since the return, so no
        // dialog may appear.
        idleFor(Duration.ofMinutes(2));
        page.restart().start().resume();
        assertFalse(ShadowDialog.getLatestDialog() instanceof VerifyIdentityDialog);
        LoginUserInfoHelper.getInstance().setUserInfo(null);
    }

    /**
     * Works only through the main looper's shadow, so the test never waits in real time.
     */
    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
