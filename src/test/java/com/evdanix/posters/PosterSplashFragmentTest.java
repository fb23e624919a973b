/*
 * Adds PosterSplashFragment to an activity from AppTestSupport and records each call of its
 * cool-down callback. It waits for the count-down view to appear once the startup poster has
 * loaded from the LocalServer. Moving the main looper four seconds forward then lets the
 * count-down finish. After that, exactly one hand-over is expected, with true and a null poster,
 * since nothing was tapped.
 */
package com.evdanix.posters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.duia.AppTestSupport;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.ui.PosterSplashFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.LocalServer;

/**
 * The splash poster as the splash screen adds it: it shows the app's startup poster from the (local)
 * servers, counts down once its picture is in, and then hands over with no poster tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterSplashFragmentTest {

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
    public void countsDownOnTheStartupPosterAndHandsOver() throws Exception {
        FragmentActivity activity = AppTestSupport.hostOn(1);
        PosterSplashFragment fragment = new PosterSplashFragment();
        List<Object[]> handedOver = new ArrayList<>();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // The callback is set after commit but before the looper idles, so it is in place before
        // the commit runs and any hand-over can happen.
        fragment.setCoolDownCallback((boo, posterBean) -> handedOver.add(new Object[]{boo, posterBean}));
        ShadowLooper.idleMainLooper();
        View countDown = fragment.requireView().findViewById(R.id.splash_cp_count_down);
        AppTestSupport.await(() -> countDown.getVisibility() == View.VISIBLE);

        assertEquals(501, fragment.getPosterBean().getId());
        // The startup poster must be id 501 with position -1.
        assertEquals(-1, fragment.getPosterBean().getPosition());
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // Four seconds of fake time covers the count-down, and the size check of one catches a
        // callback that fires twice.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, handedOver.size());
        assertEquals(true, handedOver.get(0)[0]);
        assertNull((PosterBean) handedOver.get(0)[1]);
    }
}
