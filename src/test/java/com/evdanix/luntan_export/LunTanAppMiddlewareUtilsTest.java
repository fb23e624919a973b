package com.evdanix.luntan_export;

import static org.junit.Assert.assertNull;

import android.app.Application;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A forum entry whose module is not in the app is only logged: nothing opens, nothing throws.
 */
@RunWith(RobolectricTestRunner.class)
public class LunTanAppMiddlewareUtilsTest {

    @Test
    public void absentModuleOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        LunTanAppMiddlewareUtils.jumpEveryDayPriseListActivity(app);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
