package com.evdanix.ssx.app_ssx.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The welcome video (ARouter /ssx/welcome/SSXWelcomeVideoActivity): its skip label counts down and
 * does nothing until the countdown ends; then skipping moves on to the user-info guide and notes
 * that the video was played.
 */
@RunWith(RobolectricTestRunner.class)
public class SSXWelcomeVideoActivityTest {

    @Test
    public void skipWorksOnceTheCountdownEndedAndMovesOn() {
        // the shadow player plays any source as a 5 s video
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().build("/ssx/welcome/SSXWelcomeVideoActivity").navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SSXWelcomeVideoActivity page = Robolectric.buildActivity(SSXWelcomeVideoActivity.class, started).setup().get();
        TextView skip = page.findViewById(R.id.welcome_video_tvjum);
        assertEquals("5s", skip.getText().toString());

        skip.performClick();
        assertFalse(page.isFinishing());

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("跳过", skip.getText().toString());
        skip.performClick();
        assertTrue(page.isFinishing());
        assertTrue(page.getSharedPreferences("WelcomeVideo", Context.MODE_PRIVATE).getBoolean("isPlay", false));
    }
}
