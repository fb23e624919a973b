/*
 * Drives the receiver that answers the live SDK's local broadcasts. Each test hands its
 * Application to LocalBroadcastManager and sends an action synchronously. It then reads the
 * activity start recorded on the app's shadow and compares that start's component or action and
 * its extras.
 */
package com.evdanix.ssx.app_ssx.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Field;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.module_frame.living.APPLivingVodBean;
import com.evdanix.module_frame.living.APPLivingVodHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.living.sdk.living.play.view.LivingActivity;
import server.MiscTestEnvironment;

/**
 * A live room asks the app through the receiver the live SDK registered: a signed-out user's login
 * opens the login screen with the class's sku and the live scene; a consultation by mini program
 * sends a signed-out user to the login page instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingReceiveTest {

    @Test
    public void liveRoomLoginOpensLogin() throws Exception {
        Application app = localBroadcasts();
        // Both tests run as a signed-out user, the state that the login answers depend on.
        MiscTestEnvironment.signIn(0);
        APPLivingVodBean lesson = new APPLivingVodBean();
        lesson.skuID = 7;
        lesson.liveId = "live-1";
        // The room opened here with sku 7 is the class whose sku the later login carries.
        APPLivingVodHelper.jumpLivingSDK(lesson);
        // getNextStartedActivity removes the room's start, so the next read sees only the login.
        assertEquals(LivingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // sendBroadcastSync runs the receiver on this thread, so its start is recorded before the
        // next line reads it.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent("duia.living.outside.JUMP_LOGIN").putExtra("location", "直播底部"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        Bundle scheme = started.getBundleExtra("scheme");
        assertEquals(7, scheme.getInt("sku"));
        assertEquals("liveg_index", scheme.getString("scene"));
        assertEquals("r_xzbdb_livegregister", scheme.getString("position"));
        assertEquals("直播底部", scheme.getString("location"));
    }

    @Test
    public void miniProgramConsultationOfASignedOutUserOpensLogin() throws Exception {
        Application app = localBroadcasts();
        MiscTestEnvironment.signIn(0);
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent("duia.living.outside.JUMP_CONSULTATION").putExtra("consultationType", 2));
        Intent started = shadowOf(app).getNextStartedActivity();
        // This start goes by an action built from the package name, not by a component;
        // resolveActivity matches it against the manifest's filters, which map it to
        // LoginActivity.
        assertEquals(app.getPackageName() + ".page.61591", started.getAction());
        assertEquals(LoginActivity.class.getName(), started.resolveActivity(app.getPackageManager()).getClassName());
        assertEquals("finish", started.getStringExtra("task"));
        assertEquals("r_other", started.getStringExtra("position"));
    }

    /** LocalBroadcastManager keeps the context of its first use (an earlier test's Application): this one's is handed in. */
    private static Application localBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field context = LocalBroadcastManager.class.getDeclaredField("mAppContext");
        context.setAccessible(true);
        // getInstance returns the existing singleton and its private context field is replaced;
        // its receivers then start activities through this Application, whose shadow the tests
        // read.
        context.set(LocalBroadcastManager.getInstance(app), app);
        return app;
    }
}
