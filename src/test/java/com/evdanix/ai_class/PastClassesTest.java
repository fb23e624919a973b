/*
 * Robolectric tests of PastClassesActivity, the list of a signed-in user's ended classes, served
 * by LocalServer with the class list endpoints registered by AiClassEndpoints. setUp installs a
 * proxy callback that passes the server's class list through unchanged, so the tests see exactly
 * what the server sends. Each test signs in a user, opens the activity with openAndWait, and
 * checks either the listed row and the screen it opens, or the empty state.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.ui.home.PastClassesActivity;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CustomHomeCallBack;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;

import server.AiClassEndpoints;
import server.LocalServer;
import server.MiscTestEnvironment;

/** Past classes: the expired system classes of the signed-in user, from the class list server. */
@RunWith(RobolectricTestRunner.class)
public class PastClassesTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // The app's start hands the module its callback (AppInitializer.initAiClass): the class list
        // is taken as the server gives it.
        AiClassFrameHelper.getInstance().init((CustomHomeCallBack) Proxy.newProxyInstance(
                CustomHomeCallBack.class.getClassLoader(), new Class<?>[]{CustomHomeCallBack.class},
                (proxy, method, args) -> method.getName().equals("handleCustomClassList") ? args[0] : null));
        server = AiClassEndpoints.register(LocalServer.start());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // Resets the signed-in user id to 0 for the next test.
        signIn(0);
    }

    private static void signIn(long userId) throws Exception {
        MiscTestEnvironment.signIn(userId);
    }

    /**
     * Polls for up to 8 seconds of wall-clock time, idling the main looper after each 50 ms sleep,
     * until the state layout shows content or the empty page; it returns on timeout too, leaving
     * the assertions to fail.
     */
    private static PastClassesActivity openAndWait() throws Exception {
        PastClassesActivity activity = Robolectric.buildActivity(PastClassesActivity.class).setup().get();
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end && !activity.getState_past_class().isContent() && !activity.getState_past_class().isEmpty()) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void listsTheExpiredSystemClassesAndOpensTheEndedCoursePage() throws Exception {
        signIn(7);
        PastClassesActivity activity = openAndWait();

        RecyclerView list = activity.getRlv_course_home();
        // Measuring with 0 specs (unspecified) and then laying out at 1080 by 1920 makes the
        // RecyclerView create its child views, so getChildAt(0) below finds the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Of user 7's two ended classes only the system class (courseType 0) is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.tv_class_title);
        assertEquals("初级会计实务系统班", title.getText().toString());

        list.getChildAt(0).performClick();
        // The application's shadow records the start instead of launching it; the intent carries
        // the tapped class as a Parcelable under classBean.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.evdanix.ai_class.ui_new.course_home.CoursePastActivity", started.getComponent().getClassName());
        ClassListBean bean = started.getParcelableExtra("classBean");
        assertEquals(301, bean.getClassId());
    }

    @Test
    public void aUserWithoutPastClassesSeesTheEmptyPage() throws Exception {
        signIn(8);
        PastClassesActivity activity = openAndWait();

        ProgressFrameLayout state = activity.getState_past_class();
        assertTrue(state.isEmpty());
        // The adapter stays unset when the list is empty, so null here shows no list was built.
        assertEquals(null, activity.getRlv_course_home().getAdapter());
    }
}
