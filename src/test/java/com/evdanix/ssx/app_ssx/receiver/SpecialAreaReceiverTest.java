/*
 * The special area's shop broadcast is sent twice against two online settings. With the defaults
 * the shop reports itself unavailable through a toast. After MALL_OPEN_STATUS "0" is written into
 * the online-config preferences of the current environment, the same broadcast starts
 * PlanningActivity instead. The finally block clears those preferences and re-initialises
 * OnlineConfig so that the closed-shop setting cannot affect other tests.
 */
package com.evdanix.ssx.app_ssx.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evdanix.onlineconfig.core.OnlineConfig;
import com.evdanix.onlineconfig.core.OnlineEnvHelper;
import com.evdanix.ssx.app_ssx.ui.planning.PlanningActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The special area asks the shell through broadcasts: its shop button opens the shop, or the
 * planning page while the shop is closed by the online setting.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialAreaReceiverTest {

    /**
     * setPackage keeps the broadcast inside the app, and idling runs the receiver before the
     * caller asserts.
     */
    private static void send(Application app, Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shopButtonOpensTheShopOrPlanningWhileItIsClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        send(app, new Intent("com.evdanix.specialarea.intent_go_shop"));
        assertEquals("商城暂不可用", ShadowToast.getTextOfLatestToast());

        // The planning page is opened through ARouter, so its context must be this test's
        // Application.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        // The preferences file is named per environment; commit writes synchronously, so the value
        // is in place before the second send.
        app.getSharedPreferences("online_config_" + OnlineEnvHelper.getEnv(), Context.MODE_PRIVATE)
                .edit().putString("MALL_OPEN_STATUS", "0").commit();
        try {
            send(app, new Intent("com.evdanix.specialarea.intent_go_shop"));
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(PlanningActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            app.getSharedPreferences("online_config_" + OnlineEnvHelper.getEnv(), Context.MODE_PRIVATE)
                    .edit().clear().commit();
            // Re-initialising makes OnlineConfig load again from the cleared preferences for the
            // tests that follow.
            OnlineConfig.getInstance().init(app);
        }
    }
}
