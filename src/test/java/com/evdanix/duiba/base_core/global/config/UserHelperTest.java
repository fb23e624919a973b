/*
 * Opens the login screen through UserHelper.startDuiaLoginActivity from a plain Robolectric
 * activity and inspects the intent that was captured. The intent must target LoginActivity and
 * carry a "scheme" bundle with the scene, the position and the current SKU. openLogin does these
 * shared steps and returns the bundle.
 */
package com.evdanix.duiba.base_core.global.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

/** The login screen opened from any part through UserHelper, with the CRM scene it came from. */
@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

    private Bundle openLogin(String scene, String position) {
        // set at start-up by AppInitializer
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        // A bare Activity is enough as the caller; Robolectric records the started intent instead
        // of launching the screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserHelper.INSTANCE.startDuiaLoginActivity(activity, scene, position, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The CRM values travel in a nested Bundle under "scheme", not as top-level extras.
        return started.getBundleExtra("scheme");
    }

    @Test
    public void loginScreenGetsTheSceneItWasOpenedFrom() {
        Bundle scheme = openLogin("qbank", "r_qbank_home");
        assertEquals("qbank", scheme.getString("scene"));
        assertEquals("r_qbank_home", scheme.getString("position"));
        assertEquals(SkuHelper.INSTANCE.getSKU_ID_CURRENT(), scheme.getInt("sku"));
    }

    @Test
    public void aDefaultPositionResetsBothToOther() {
        // The position "r_other" turns the scene into "other" even though "qbank" was passed,
        // while the position itself is kept as given.
        Bundle scheme = openLogin("qbank", "r_other");
        assertEquals("other", scheme.getString("scene"));
        assertEquals("r_other", scheme.getString("position"));
    }
}
