/*
 * Runs the splash screen of a user whose subject is already stored, then taps its startup poster,
 * which comes from a per-test LocalServer. The test edits the server's poster row before the
 * activity starts, so the splash fetches the changed poster. It waits for the poster fragment to
 * hold its bean, taps the image and checks which activity was started.
 */
package com.evdanix.ssx.app_ssx.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evdanix.frame.FrameHelper;
import com.evdanix.posters.R;
import com.evdanix.posters.ui.PosterSplashFragment;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;
import server.MiscTestEnvironment;

/** The splash of a returning user (a subject chosen before), with its startup poster. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void aTappedPosterWhoseJumpParameterIsNoJsonStillOpensTheMainScreen() throws Exception {
        // Row 501 of startup_posters is changed in place. jumpParam "main" is plain text, not a
        // JSON value, and that is the case this test covers.
        JsonObject poster = server.state().find("startup_posters", "id", "501");
        poster.addProperty("type", 1);
        poster.addProperty("jumpType", 18);
        poster.addProperty("jumpParam", "main");
        Application app = RuntimeEnvironment.getApplication();
        // A stored sku id and name are what make this a returning user's start.
        FrameHelper.setSkuId(app, 1);
        FrameHelper.setSkuName(app, "Accounting (junior)");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        PosterSplashFragment fragment = (PosterSplashFragment) splash.getSupportFragmentManager()
                .findFragmentByTag(PosterSplashFragment.class.getName());
        // The fragment loads its poster asynchronously, so a tap before the bean arrives would
        // test nothing.
        MiscTestEnvironment.await(() -> fragment.getPosterBean() != null);

        fragment.requireView().findViewById(R.id.poster_iv_splash).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Even with the unparseable jump parameter, the tap must still lead to the main screen.
        assertEquals(SSXMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
