package com.android.duia.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.duia.AppTestSupport;
import com.android.duia.courses.model.PublicClassBean;
import com.android.duia.courses.net.CourseHelper;
import com.android.duia.courses.ui.livetips.PublicClassLoader;
import com.android.duia.courses.ui.livetips.PublicLiveClassTips;
import com.android.duia.courses.ui.livetips.TipsDialog;
import com.evdanix.frame.FrameHelper;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import server.LocalServer;

/**
 * At start the shell asks for live-class tips: a public class of the sku that is live now shows the tip
 * over the current screen (the main screen, which the app follows from its start), and a tap on it
 * sends the shell into that live room. The tip looks at the classes of today and the coming week, in
 * day order.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicLiveClassTipsTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void aLiveClassShowsTheTipAndATapOpensItsLiveRoom() throws Exception {
        // the main screen after the app's start, on sku 1, asking for the tips as its home does
        FrameHelper.setSkuId(RuntimeEnvironment.getApplication(), 1);
        FragmentActivity activity = Robolectric.buildActivity(SSXMainActivity.class).setup().get();
        PublicLiveClassTips.Companion.getInstance().initLiveClassTips(activity);
        AppTestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("TipsDialog") != null);

        TipsDialog tip = (TipsDialog) activity.getSupportFragmentManager().findFragmentByTag("TipsDialog");
        assertNotNull(tip);
        assertEquals("Cost accounting in an hour", ((TextView) tip.requireView().findViewById(R.id.tv_content)).getText().toString());
        assertEquals("200人在看", ((TextView) tip.requireView().findViewById(R.id.tv_people_num)).getText().toString());

        List<Intent> sent = AppTestSupport.broadcasts(activity, "COURSE_ACTION");
        tip.requireView().findViewById(R.id.cl_home_live_tips).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sent.get(0).getBundleExtra("COURSE_BUNDLE_NAME").getString("COURSE_LIVE_EVENT").contains("\"liveId\":\"L901\""));
        assertTrue(tip.isClick());
        assertEquals("L901", PublicLiveClassTips.Companion.getInstance().getPublicClassLiveId$app_ssx());
    }

    @Test
    public void upcomingClassesAreTodaysAndTheNextWeeksInDayOrder() throws Exception {
        AppTestSupport.hostOn(1);
        List<List<PublicClassBean>> got = new java.util.ArrayList<>();
        PublicClassLoader.getUpcomingPublicClasses(CourseHelper.makeRequest(), 1).subscribe(got::add, Throwable::printStackTrace);
        AppTestSupport.await(() -> !got.isEmpty());
        List<String> titles = new java.util.ArrayList<>();
        for (PublicClassBean bean : got.get(0)) {
            titles.add(bean.getTitle());
        }
        // Nine days ahead lies outside the week; the live class of today comes first.
        assertEquals(java.util.Arrays.asList("Cost accounting in an hour", "Tax filing basics"), titles);
    }
}
