package com.evdanix.ssx.app_ssx.ui.planning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The planning page is reached by its ARouter path, as the login helper opens it; its back button
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanningActivityTest {

    @Test
    public void pathOpensPlanningAndBackClosesIt() {
        // ARouter keeps the context of its first init, and Robolectric makes an Application per
        // test: the test's own is handed in.
        ARouter.getInstance().build("/ssx/home/planning/PlanningActivity").navigation(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlanningActivity.class.getName(), started.getComponent().getClassName());

        PlanningActivity activity = Robolectric.buildActivity(PlanningActivity.class, started).setup().get();
        activity.findViewById(R.id.planning_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
