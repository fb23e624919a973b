package com.evdanix.ssx.app_ssx.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.courses.ui.CoursesMainFragment;
import com.android.duia.courses.ui.PublicClassFragment;
import com.android.duia.courses.ui.SSXCourseAIClassFragment;
import com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity;
import com.evdanix.frame.AccountManager;
import com.evdanix.frame.FrameHelper;
import com.evdanix.ssx.app_ssx.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivity;

import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The courses tab of the main screen after the app's start: the subjects' sku limits reach it while
 * its class page has no view yet, a failed or empty class-list answer leaves the start standing, a class row
 * opens the class home, and the public-class rows draw their teachers' pictures (through Fresco, as the app's start sets it up).
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesTabTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        MiscTestEnvironment.signIn(0);
        // as in a new process: no subject's sku limits yet
        CoursesMainFragment.Companion.setSkuLimitation(null);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        MiscTestEnvironment.signIn(0);
    }

    /** The main screen of a user who chose sku 1, once the subjects' sku limits have come. */
    private static SSXMainActivity openMain() throws Exception {
        FrameHelper.setSkuId(RuntimeEnvironment.getApplication(), 1);
        SSXMainActivity activity = Robolectric.buildActivity(SSXMainActivity.class).setup().get();
        MiscTestEnvironment.await(() -> CoursesMainFragment.Companion.getSkuLimitation() != null);
        return activity;
    }

    /** The courses tab's page of this title and type, as the user opens it. */
    private static View coursesPage(SSXMainActivity activity, String title, Class<? extends Fragment> type) {
        activity.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CoursesMainFragment) {
                ((CoursesMainFragment) fragment).switchTab(title);
                ShadowLooper.idleMainLooper();
                for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) {
                        return page.requireView();
                    }
                }
            }
        }
        throw new AssertionError("no " + title + " page in the courses tab");
    }

    /** The courses tab's class page, as the user opens it. */
    private static View myClassPage(SSXMainActivity activity) {
        return coursesPage(activity, "我的班级", SSXCourseAIClassFragment.class);
    }

    @Test
    public void aUserWhoSignsInAfterTheStartGetsTheClassNotice() throws Exception {
        server.state().table("ai_classes").add(JsonParser.parseString("{\"userId\": 1001, \"classId\": 5101,"
                + " \"classStudentId\": 95101, \"skuId\": 1, \"type\": 1, \"courseType\": 1, \"classTypeTitle\": \"Live today class\","
                + " \"classStudentStopTime\": 4102444800000, \"hasTodayCourse\": true, \"todayCourseStatus\": 2}").getAsJsonObject());
        SSXMainActivity main = openMain();

        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        MiscTestEnvironment.signInByPassword(login);
        TextView notice = main.findViewById(R.id.ssx_tv_notice_content);
        MiscTestEnvironment.await(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("正在上课", notice.getText().toString());
        // the sign-in's answer gives the user's student id
        assertEquals(51001, AccountManager.getStudentId());
    }

    @Test
    public void theClassNoticeAlsoReachesAUserOnTheVideoTab() throws Exception {
        server.state().table("ai_classes").add(JsonParser.parseString("{\"userId\": 1001, \"classId\": 5101,"
                + " \"classStudentId\": 95101, \"skuId\": 1, \"type\": 1, \"courseType\": 1, \"classTypeTitle\": \"Live today class\","
                + " \"classStudentStopTime\": 4102444800000, \"hasTodayCourse\": true, \"todayCourseStatus\": 2}").getAsJsonObject());
        SSXMainActivity main = openMain();
        main.tabLayout.getTabAt(1).select();

        MiscTestEnvironment.signInByPassword(Robolectric.buildActivity(AccountLoginActivity.class).setup().get());
        TextView notice = main.findViewById(R.id.ssx_tv_notice_content);
        MiscTestEnvironment.await(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, notice.getVisibility());
    }

    @Test
    public void aClassListAnsweredWithoutABodyShowsTheNetworkHintOnTheClassPage() throws Exception {
        // a gateway's 502 without content: the start's class notice and the class page take it as a failure
        server.on("GET", "/classes/getClassList", (request, state) -> LocalServer.json(502, ""));
        MiscTestEnvironment.signIn(77);
        View page = myClassPage(openMain());
        MiscTestEnvironment.await(() -> page.findViewById(R.id.ssx_course_cl_empty_hint).getVisibility() == View.VISIBLE);
        assertEquals("网络异常", ((TextView) page.findViewById(R.id.ssx_course_tv_empty_hint)).getText().toString());
    }

    @Test
    public void aClassRowOpensTheClassHome() throws Exception {
        MiscTestEnvironment.signIn(77);
        RecyclerView list = myClassPage(openMain()).findViewById(R.id.ssx_course_recycler);
        MiscTestEnvironment.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseHomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        CourseHomeActivity page = Robolectric.buildActivity(CourseHomeActivity.class, home).setup().get();
        assertEquals("Tax topic class", ((TextView) page.findViewById(com.evdanix.ai_class.R.id.tv_page_title)).getText().toString());
    }

    /** The teacher's picture in the public-class row of this title, or null. */
    private static SimpleDraweeView teacherOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = list.getChildAt(i).findViewById(R.id.ssx_course_tv_item_public_class_title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return list.getChildAt(i).findViewById(R.id.ssx_course_iv_item_public_class_teacher_avatar);
            }
        }
        return null;
    }

    /** In the host's native graphics the window shows, as on a device, so that the rows' pictures are asked for. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePublicClassRowsDrawTheirTeachersPictures() throws Exception {
        RecyclerView list = coursesPage(openMain(), "直播公开课", PublicClassFragment.class).findViewById(R.id.ssx_course_recycler);
        MiscTestEnvironment.await(() -> teacherOf(list, "Cost accounting in an hour") != null);
        // the on-air class's teacher (t/2.png): the picture that the server sent, decoded, stands in the row
        SimpleDraweeView teacher = teacherOf(list, "Cost accounting in an hour");
        MiscTestEnvironment.await(() -> teacher.getHierarchy().hasImage());
        assertTrue(teacher.getHierarchy().hasImage());
    }
}
