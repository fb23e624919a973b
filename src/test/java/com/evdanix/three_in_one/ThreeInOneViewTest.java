package com.evdanix.three_in_one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.three_in_one.ui.ThreeInOneView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.LocalServer;
import server.MiscEndpoints;
import server.MiscTestEnvironment;

/**
 * The home card of three parts as the app's start sets it up (AppInitializer.initThreeInOne): for a
 * guest, the new-user welfare counts up to the users preparing for the exam, the right top shows the
 * newest topic and the right bottom how many asked for a study plan, which a guest must log in for.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreeInOneViewTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = MiscEndpoints.register(LocalServer.start());
        MiscTestEnvironment.signIn(0);
        AppInitializer.getInstance().initThreeInOne();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void guestCardShowsItsThreePartsFromTheServer() throws Exception {
        JsonObject planner = new JsonObject();
        planner.addProperty("id", 1002);
        planner.addProperty("studyPlan", true);
        server.state().table("users").add(planner);
        Context context = RuntimeEnvironment.getApplication();

        ThreeInOneView view = new ThreeInOneView(context);
        MiscTestEnvironment.await(() -> "1人参与".contentEquals(text(view, R.id.tv_custom_plan_num))
                && text(view, R.id.tv_number).length() > 0
                && view.findViewById(R.id.tv_topic_title) != null);
        // the welfare number counts up over a second
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals("2", text(view, R.id.tv_number).toString());
        assertEquals("1人参与", text(view, R.id.tv_custom_plan_num).toString());
        assertNotNull(view.findViewById(R.id.v_dy_card));
        assertTrue(text(view, R.id.tv_topic_title).toString().contains("新人必看"));

        // the study plan needs a sign-in: a guest's tap asks the shell to log in
        AtomicReference<String> sent = new AtomicReference<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sent.set(intent.getAction());
            }
        }, new IntentFilter("THREE_IN_ONE_LOGIN_ACTION"));
        view.findViewById(R.id.tv_custom_plan_num).performClick();
        MiscTestEnvironment.await(() -> sent.get() != null);
        assertEquals("THREE_IN_ONE_LOGIN_ACTION", sent.get());
    }

    private static CharSequence text(ThreeInOneView view, int id) {
        TextView text = view.findViewById(id);
        return text == null ? "" : text.getText();
    }
}
