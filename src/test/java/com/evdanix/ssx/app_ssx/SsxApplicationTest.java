package com.evdanix.ssx.app_ssx;

import static org.junit.Assert.assertEquals;

import com.evdanix.duiba.base_core.global.config.ApiEnvHelper;
import com.evdanix.frame.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Application's start as Android runs it: AppInitializer's set-up steps hand the app's info
 * and the environment of its own setting (the manifest's api_env "test") to the modules.
 */
@RunWith(RobolectricTestRunner.class)
public class SsxApplicationTest {

    @Test
    public void setUpStepsTakeTheAppsEnvironment() {
        assertEquals(127474, AppEnvironment.getEnvironment());
        assertEquals(2, AppEnvironment.getAppType());
        assertEquals("test", ApiEnvHelper.INSTANCE.getAPI_ENV());
    }
}
