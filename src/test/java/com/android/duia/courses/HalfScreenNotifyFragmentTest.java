/*
 * Builds the shell's course page in a Robolectric host, waits for the system-courses page to
 * finish loading, then shows the half-screen sheet as a dialog under the courses tab's child
 * manager. fillData2HalfPushFragment passes the loaded goods to the sheet through its companion
 * suggestion data, so it runs after the load and before show. One LocalServer serves every test in
 * the class, so server records such as a claimed class remain for later tests. Sign-in is global
 * state and is set back to signed out in a finally block.
 */
package com.android.duia.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.duia.AppTestSupport;
import com.android.duia.courses.ui.CoursesMainFragment;
import com.android.duia.courses.ui.HalfScreenNotifyFragment;
import com.android.duia.courses.ui.SpecialSystemCoursesFragment;
import com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The half-screen recommendation as the shell's course page opens it on leaving: the courses tab hands
 * it the unbought special courses on sale, it shows only when there are some, offers a free course for
 * claiming, a signed-out claim is refused by the server with the buttons given back, and a signed-in
 * claim turns the button into 进班学习, which opens the claimed class with its class number.
 */
@RunWith(RobolectricTestRunner.class)
public class HalfScreenNotifyFragmentTest {

    /**
     * Shared by every test here: started once before them and closed once after.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** The shell's course page: the courses tab with its system-courses page loaded, then the sheet on leaving. */
    private static HalfScreenNotifyFragment leaveCoursePage(FragmentActivity activity) throws Exception {
        // A companion flag, so it stays on after this helper returns; with it on, child index 2 is
        // the system-courses page.
        CoursesMainFragment.Companion.setEnableSpecialSystemCoursesFragment(true);
        CoursesMainFragment tab = AppTestSupport.show(activity, new CoursesMainFragment());
        SpecialSystemCoursesFragment goods = (SpecialSystemCoursesFragment) tab.getChildFragmentManager().getFragments().get(2);
        // Ends once the goods page has its view and refresh layout and either holds data or shows
        // its empty hint, so the load is done either way; && binds tighter than ||, so the hint's
        // null check and visibility check go together.
        AppTestSupport.await(() -> goods.getView() != null
                && goods.requireView().findViewById(R.id.ssx_course_refresh) != null
                && (goods.getData().size() > 0 || goods.requireView().findViewById(R.id.ssx_course_cl_empty_hint) != null
                && goods.requireView().findViewById(R.id.ssx_course_cl_empty_hint).getVisibility() == View.VISIBLE));
        // Runs after the wait so the sheet gets the goods that loaded; an empty list leaves the
        // sheet without a view.
        tab.fillData2HalfPushFragment();
        HalfScreenNotifyFragment sheet = new HalfScreenNotifyFragment();
        sheet.show(tab.getChildFragmentManager(), HalfScreenNotifyFragment.class.getName());
        return sheet;
    }

    @Test
    public void showsTheSkusFreeCourseAndReportsARefusedClaim() throws Exception {
        // No user is signed in, so the claim on sku 1's free course goes out signed out.
        HalfScreenNotifyFragment sheet = leaveCoursePage(AppTestSupport.hostOn(1));
        // The course title shows wrapped in 《》 once the sheet has rendered.
        AppTestSupport.await(() -> sheet.getView() != null
                && "《Tax topic》".contentEquals(((TextView) sheet.requireView().findViewById(R.id.ssx_course_tv_dialog_center_title)).getText()));
        View root = sheet.requireView();
        TextView claim = root.findViewById(R.id.ssx_course_tv_dialog_notify_jump2pay);
        assertEquals("免费领取", claim.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.ssx_course_tv_dialog_notify_next).getVisibility());

        // The click disables the button at once, so no second claim goes out while the request is
        // pending; the refusal re-enables it with the 请先登录 toast and the label unchanged.
        claim.performClick();
        assertTrue(!claim.isEnabled());
        AppTestSupport.await(claim::isEnabled);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("免费领取", claim.getText().toString());
    }

    @Test
    public void studyInClassOpensTheClaimedClass() throws Exception {
        // Signs in user 1001 for this test only; the finally block signs back out with 0.
        MiscTestEnvironment.signIn(1001);
        try {
            FragmentActivity activity = AppTestSupport.hostOn(1);
            HalfScreenNotifyFragment sheet = leaveCoursePage(activity);
            AppTestSupport.await(() -> sheet.getView() != null && "免费领取".contentEquals(
                    ((TextView) sheet.requireView().findViewById(R.id.ssx_course_tv_dialog_notify_jump2pay)).getText()));
            TextView claim = sheet.requireView().findViewById(R.id.ssx_course_tv_dialog_notify_jump2pay);
            // The first click claims; the label turns to 进班学习 once the server accepts.
            claim.performClick();
            AppTestSupport.await(() -> "进班学习".contentEquals(claim.getText()));
            // Capture begins after the claim, so only the second click's broadcast is counted.
            List<Intent> sent = AppTestSupport.broadcasts(activity, "COURSE_STUDY_IN_CLASS_LP_ACTION");
            claim.performClick();

            // Polls until the shadow activity records a started activity.
            AppTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent home = shadowOf(activity).getNextStartedActivity();
            // the class that the claim gave the user on the server, with its class number on its page
            JsonObject claimed = server.state().find("ai_classes", "userId", "1001", "classTypeId", "42");
            // The server's record for user 1001 and class type 42 must give the classId passed in
            // the intent.
            assertEquals(claimed.get("classId").getAsInt(), home.getIntExtra("classId", -1));
            assertEquals(CourseHomeActivity.class.getName(),
                    activity.getPackageManager().resolveActivity(home, 0).activityInfo.name);
            // Starting the course home with that intent shows the class number as the first line
            // of its content text.
            CourseHomeActivity page = Robolectric.buildActivity(CourseHomeActivity.class, home).setup().get();
            assertEquals(claimed.get("classNo").getAsString(), ((TextView) page.findViewById(
                    com.evdanix.ai_class.R.id.tv_page_content)).getText().toString().split("\n")[0]);
            // Runs main-looper work scheduled up to one second ahead, so a delayed broadcast is
            // delivered; exactly one must have been sent.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(1, sent.size());
        } finally {
            MiscTestEnvironment.signIn(0);
        }
    }

    @Test
    public void staysHiddenWhenTheSkuHasNoSpecialCourses() throws Exception {
        // Sku 2 has no special courses, so the sheet never gets a view and the companion
        // suggestions stay empty.
        HalfScreenNotifyFragment sheet = leaveCoursePage(AppTestSupport.hostOn(2));
        ShadowLooper.idleMainLooper();
        assertEquals(null, sheet.getView());
        assertTrue(HalfScreenNotifyFragment.Companion.getSuggestData().isEmpty());
    }
}
