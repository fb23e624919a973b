/*
 * Checks what each main-screen tab shows once selected, with all tests sharing one local server.
 * openMain saves sku 1 and builds the activity. Tests select tabs by index (1 video, 2 courses, 4
 * me) and use MiscTestEnvironment.await for answers that arrive off the main thread before
 * asserting counts and texts.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.courses.ui.CoursesMainFragment;
import com.evdanix.frame.FrameHelper;
import com.evdanix.ssx.app_ssx.R;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivity;

import server.LocalServer;
import server.MiscTestEnvironment;

/** The main screen's tabs as a user switches to them, with the local server answering. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTabsTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /**
     * Runs signIn(0) before every test, so a user signed in by an earlier test, as in the me-tab
     * test, is not carried into the next.
     */
    @Before
    public void signOut() throws Exception {
        MiscTestEnvironment.signIn(0);
    }

    /** The main screen of a user who chose the exam subject (sku) 1. */
    private static SSXMainActivity openMain() {
        Application app = RuntimeEnvironment.getApplication();
        // The sku is saved before the activity is built, so it is in place when the activity
        // starts.
        FrameHelper.setSkuId(app, 1);
        SSXMainActivity activity = Robolectric.buildActivity(SSXMainActivity.class).setup().get();
        // Runs tasks that setup posted to the main looper, so the tabs exist before a test selects
        // one.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void videoTabListsTheChosenSubjectsCourses() throws Exception {
        SSXMainActivity activity = openMain();
        activity.tabLayout.getTabAt(1).select();
        RecyclerView list = activity.findViewById(R.id.rv_video_list);
        // The list fills only after the server's answer, so this waits for both an adapter and at
        // least one item.
        MiscTestEnvironment.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // Three courses are what the local server gives for sku 1.
        assertEquals(3, list.getAdapter().getItemCount());
        // Robolectric does not lay out views on its own; measuring and laying out at an exact 1080
        // by 1920 makes the RecyclerView create its rows, so getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertEquals("Bookkeeping basics", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("128人学习", ((TextView) first.findViewById(R.id.tv_ssx_video_list_learning_count)).getText().toString());
    }

    @Test
    public void meTabShowsTheSignedInUsersNameAndInvitationViewsFromTheServer() throws Exception {
        // two views of user 1001's invitation, one of another user's
        for (int userId : new int[] {1001, 1001, 1002}) {
            JsonObject view = new JsonObject();
            view.addProperty("userId", userId);
            server.state().table("invitation_views").add(view);
        }
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        MiscTestEnvironment.signInByPassword(login);
        // Waits until the login screen finishes, so the signed-in account exists before the main
        // screen reads it.
        MiscTestEnvironment.await(login::isFinishing);

        SSXMainActivity activity = openMain();
        activity.tabLayout.getTabAt(4).select();
        TextView name = activity.findViewById(R.id.ssx_tv_name);
        MiscTestEnvironment.await(() -> "学员1001".contentEquals(name.getText()));
        assertEquals("学员1001", name.getText().toString());
        TextView invitations = activity.findViewById(R.id.ssx_tv_invitation_num);
        // Two of the three rows carry userId 1001, so the signed-in user's count is 2 and the row
        // of user 1002 is left out.
        MiscTestEnvironment.await(() -> "2".contentEquals(invitations.getText()));
        assertEquals("2", invitations.getText().toString());
    }

    @Test
    public void coursesTabShowsTheCoursesModule() {
        SSXMainActivity activity = openMain();
        activity.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();

        CoursesMainFragment courses = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CoursesMainFragment) {
                courses = (CoursesMainFragment) fragment;
            }
        }
        assertNotNull(courses);
        // The module's view must sit directly in the ssx_fl_courses_main container, not in some
        // other parent.
        assertEquals(R.id.ssx_fl_courses_main, ((View) courses.getView().getParent()).getId());
        assertTrue(courses.getView().isShown());
    }

    @Test
    public void aRecreatedMainScreenHoldsOneCoursesModule() {
        FrameHelper.setSkuId(RuntimeEnvironment.getApplication(), 1);
        // recreate() destroys and rebuilds the activity. Fragments restored from saved state and
        // any the new start adds would both show up in the loop below.
        SSXMainActivity activity = Robolectric.buildActivity(SSXMainActivity.class).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        int modules = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Counts every CoursesMainFragment instance, so a duplicate after recreation makes the
            // total 2 and fails the assert.
            modules += fragment instanceof CoursesMainFragment ? 1 : 0;
        }
        assertEquals(1, modules);
    }
}
