/*
 * Drives CoursesMainFragment inside a Robolectric host activity while a LocalServer answers the
 * app's requests. Each test picks the sku through AppTestSupport.hostOn, shows the tab, then polls
 * with AppTestSupport.await, because the answers come on other threads and reach the views only
 * once the main looper runs. Rows are found by their title text through rowTitled, not by
 * position. Broadcast capture begins just before the clicks being checked, so only their
 * broadcasts are recorded, in send order.
 */
package com.android.duia.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.duia.AppTestSupport;
import com.android.duia.courses.adapters.CourseFragmentPagerAdapter;
import com.android.duia.courses.model.BroadCastEvent;
import com.android.duia.courses.ui.CoursesMainFragment;
import com.android.duia.courses.ui.SSXCourseAIClassFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import server.LocalServer;

/**
 * The courses tab as the shell hosts it, with the system-courses tab on: it opens on the public live
 * classes that the (local) servers list for the sku, a live class sends the shell into its live room,
 * booking asks a signed-out user to sign in, the other two pages show the goods on sale and the
 * signed-out hint, and a failed request shows the network hint whose retry loads the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesMainFragmentTest {

    /**
     * Started before each test and closed after it, so a route replaced with server.on belongs to
     * that test's own server.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /**
     * Casts the view found by id to TextView; an id missing under root or naming another view type
     * makes the cast or the read throw.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Looks only at the rows the RecyclerView has laid out as children and returns the first whose
     * public-class title equals title exactly, or null.
     */
    private static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A child without this title view is skipped by the null check.
            TextView titleView = list.getChildAt(i).findViewById(R.id.ssx_course_tv_item_public_class_title);
            if (titleView != null && title.equals(titleView.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void opensOnTheSkusPublicClassesAndTheirActionsReachTheShell() throws Exception {
        // The flag lives on the companion, so it stays set for later tests in the same JVM; with
        // it on, this test expects three pages.
        CoursesMainFragment.Companion.setEnableSpecialSystemCoursesFragment(true);
        FragmentActivity activity = AppTestSupport.hostOn(1);
        CoursesMainFragment tab = AppTestSupport.show(activity, new CoursesMainFragment());
        ViewPager pager = tab.requireView().findViewById(R.id.ssx_course_vp_tab_host);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("直播公开课", pager.getAdapter().getPageTitle(pager.getCurrentItem()));

        // Takes the child fragment at the pager's current index as the shown page, which relies on
        // the child fragments being listed in page order.
        View page = tab.getChildFragmentManager().getFragments().get(pager.getCurrentItem()).requireView();
        RecyclerView list = page.findViewById(R.id.ssx_course_recycler);
        // Polls up to 200 times at 25 ms, about five seconds; await returns quietly on timeout, so
        // a later assertion is what fails.
        AppTestSupport.await(() -> rowTitled(list, "Tax filing basics") != null);

        // Today's class is live all day, tomorrow's is open for booking; the one nine days ahead is left out.
        View live = rowTitled(list, "Cost accounting in an hour");
        View tomorrow = rowTitled(list, "Tax filing basics");
        assertEquals("上课", text(live, R.id.ssx_course_iv_item_public_class_action));
        assertEquals("预约", text(tomorrow, R.id.ssx_course_iv_item_public_class_action));
        // The booking count is shown with the 人预约 suffix, here 50.
        assertEquals("50人预约", text(tomorrow, R.id.ssx_course_tv_item_public_class_subscribe_num));
        // Only the first laid-out child is checked for the 今天 date header, so today's class must
        // come first.
        assertTrue(text(list.getChildAt(0), R.id.ssx_course_tv_item_public_class_date_header).startsWith("今天"));
        // The class nine days ahead must not be rendered at all.
        assertEquals(null, rowTitled(list, "Audit review"));

        List<Intent> sent = AppTestSupport.broadcasts(activity, "COURSE_ACTION", "COURSE_LOGIN_ACTION");
        live.findViewById(R.id.ssx_course_iv_item_public_class_action).performClick();
        tomorrow.findViewById(R.id.ssx_course_iv_item_public_class_action).performClick();
        // Local broadcasts are delivered through the main looper, so it is idled before the
        // captured list is read.
        ShadowLooper.idleMainLooper();
        // The first broadcast comes from the live row: its bundle carries the LIVING event type
        // and the class as JSON with liveId L901.
        assertEquals(BroadCastEvent.CourseEventType.LIVING.getType(),
                sent.get(0).getBundleExtra("COURSE_BUNDLE_NAME").getInt("COURSE_EVENT_TYPE"));
        assertTrue(sent.get(0).getBundleExtra("COURSE_BUNDLE_NAME").getString("COURSE_LIVE_EVENT").contains("\"liveId\":\"L901\""));
        // The second comes from booking while no user is signed in, which sends the login action.
        assertEquals("COURSE_LOGIN_ACTION", sent.get(1).getAction());
    }

    @Test
    public void showsTheGoodsOnSaleAndTheSignedOutHintOnTheOtherPages() throws Exception {
        CoursesMainFragment.Companion.setEnableSpecialSystemCoursesFragment(true);
        FragmentActivity activity = AppTestSupport.hostOn(1);
        CoursesMainFragment tab = AppTestSupport.show(activity, new CoursesMainFragment());
        // Switches by page title, then idles so the switch and the page's first load can start.
        tab.switchTab("专题/系统课");
        ShadowLooper.idleMainLooper();
        // Child index 2 is taken as the goods page; the wait needs both the adapter count and the
        // laid-out children at 3, so getChildAt finds views.
        View goodsPage = tab.getChildFragmentManager().getFragments().get(2).requireView();
        RecyclerView goods = goodsPage.findViewById(R.id.ssx_course_rv);
        AppTestSupport.await(() -> goods.getAdapter().getItemCount() == 3 && goods.getChildCount() == 3);
        List<String> names = new java.util.ArrayList<>();
        // Only the first two of the three rows are read, and both named goods must be among them.
        for (int i = 0; i < 2; i++) {
            names.add(text(goods.getChildAt(i), R.id.ssx_course_tv_item_title));
            // Paid and free goods keep their own button colours.
            TextView action = goods.getChildAt(i).findViewById(R.id.ssx_course_tv_item_action);
            // A 免费领取 button must carry the orange fill and any other label the green one, read
            // from the button's GradientDrawable.
            int colour = activity.getResources().getColor("免费领取".equals(action.getText().toString())
                    ? R.color.secondary_orange : R.color.primary_green_500);
            assertEquals(colour, ((GradientDrawable) action.getBackground()).getColor().getDefaultColor());
        }
        assertTrue(names.contains("Accounting system class"));
        assertTrue(names.contains("Tax topic"));

        tab.switchTab("我的班级");
        ShadowLooper.idleMainLooper();
        // My classes is child index 0; with no user signed in it shows the sign-in hint.
        View myClasses = tab.getChildFragmentManager().getFragments().get(0).requireView();
        assertEquals("登录后查看我的班级", text(myClasses, R.id.ssx_course_tv_empty_hint));
        assertEquals(View.VISIBLE, myClasses.findViewById(R.id.ssx_course_cl_empty_hint).getVisibility());
    }

    @Test
    public void aRebuiltViewKeepsItsThreeTabsOnTheShownPages() throws Exception {
        CoursesMainFragment.Companion.setEnableSpecialSystemCoursesFragment(true);
        FragmentActivity activity = AppTestSupport.hostOn(1);
        CoursesMainFragment tab = AppTestSupport.show(activity, new CoursesMainFragment());
        // Detaching and attaching destroys and rebuilds the tab's view while keeping the fragment
        // instance.
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        ViewPager pager = tab.requireView().findViewById(R.id.ssx_course_vp_tab_host);
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Each page the adapter returns must already be one of the tab's child fragments.
            assertTrue(tab.getChildFragmentManager().getFragments().contains(((CourseFragmentPagerAdapter<?>) pager.getAdapter()).getItem(i)));
        }
    }

    @Test
    public void myClassesShownAgainBeforeItsViewIsBackWaitsForTheView() throws Exception {
        FragmentActivity activity = AppTestSupport.hostOn(1);
        // No courses tab here: the my-classes page is shown on its own.
        SSXCourseAIClassFragment page = AppTestSupport.show(activity, new SSXCourseAIClassFragment());
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        // Marks the page visible while it is detached and has no view; the reattach that follows
        // must still render the sign-in hint.
        page.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals("登录后查看我的班级", text(page.requireView(), R.id.ssx_course_tv_empty_hint));
    }

    @Test
    public void aFailedRequestShowsTheNetworkHintAndItsRetryLoadsTheList() throws Exception {
        // The public-class route answers 500, so the first load fails; the public-class page is
        // taken at child index 1.
        server.on("GET", "/publicClass/getMainPagePublicClass", (request, state) -> LocalServer.json(500, "{}"));
        FragmentActivity activity = AppTestSupport.hostOn(1);
        CoursesMainFragment tab = AppTestSupport.show(activity, new CoursesMainFragment());
        View page = tab.getChildFragmentManager().getFragments().get(1).requireView();
        View hint = page.findViewById(R.id.ssx_course_cl_empty_hint);
        AppTestSupport.await(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("网络异常", text(page, R.id.ssx_course_tv_empty_hint));
        assertEquals("点击重试", text(page, R.id.ssx_course_tv_empty_action));

        // Swaps the route for a 200 answer before the retry click.
        server.on("GET", "/publicClass/getMainPagePublicClass", (request, state) -> LocalServer.json(200, "{\"state\":0,\"resInfo\":[]}"));
        page.findViewById(R.id.ssx_course_tv_empty_action).performClick();
        RecyclerView list = page.findViewById(R.id.ssx_course_recycler);
        // The wait ends only when the hint is hidden and the row is present.
        AppTestSupport.await(() -> hint.getVisibility() == View.GONE && rowTitled(list, "Tax filing basics") != null);
        assertEquals(View.GONE, hint.getVisibility());
    }
}
