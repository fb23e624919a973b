/*
 * Opens the courses tab through AppTestSupport against a LocalServer, switches to the
 * special/system page, and waits until the poster banner is visible and has an adapter. It then
 * checks the remaining posters by id and finds the page that shows the first real poster. It taps
 * that page's image and checks both the activity started and the click event the server recorded.
 * The server lasts for one test, started in startServer and closed in stopServer.
 */
package com.evdanix.posters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.AppTestSupport;
import com.android.duia.courses.ui.CoursesMainFragment;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.ui.PosterBannerView;
import com.evdanix.posters.ui.PosterWebActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

/**
 * The poster banner of the courses tab's special/system page: it shows the posters that the (local)
 * servers list for its position, less the one kept for signed-in users, and a tap on a web poster
 * counts the click and opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterBannerViewTest {

    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void showsThePositionsPostersAndATapOpensThePosterPage() throws Exception {
        // The static flag is set before the tab is built, so the tab includes the special/system
        // page.
        CoursesMainFragment.Companion.setEnableSpecialSystemCoursesFragment(true);
        FragmentActivity activity = AppTestSupport.hostOn(1);
        CoursesMainFragment tab = AppTestSupport.show(activity, new CoursesMainFragment());
        tab.switchTab("专题/系统课");
        ShadowLooper.idleMainLooper();
        // The third child fragment is taken to be the special/system page; a change in the tab's
        // child order would pick the wrong fragment.
        PosterBannerView banner = tab.getChildFragmentManager().getFragments().get(2).requireView()
                .findViewById(com.android.duia.courses.R.id.poster_banner);
        // The wait is on both visibility and a set adapter, because the adapter is cast and read
        // right after.
        AppTestSupport.await(() -> banner.getVisibility() == View.VISIBLE
                && ((com.evdanix.posters.banner.Banner) banner.findViewById(R.id.poster_banner_view)).getAdapter() != null);

        // Signed out: 601 (everyone) and 603 (signed-out only) stay, 602 (signed-in only) goes.
        PosterBannerView.PosterBannerAdapter adapter =
                (PosterBannerView.PosterBannerAdapter) ((com.evdanix.posters.banner.Banner) banner.findViewById(R.id.poster_banner_view)).getAdapter();
        assertEquals(2, adapter.getRealCount());
        assertEquals(601, adapter.getData(0).getId());
        assertEquals(603, adapter.getData(1).getId());

        // The ViewPager2's first child is the RecyclerView that holds its bound pages.
        RecyclerView pages = (RecyclerView) ((androidx.viewpager2.widget.ViewPager2)
                ((com.evdanix.posters.banner.Banner) banner.findViewById(R.id.poster_banner_view)).getViewPager2()).getChildAt(0);
        View shown = null;
        // Adapter positions are not poster indexes, so each child's position goes through
        // getRealPosition. The last child that maps to index 0, poster 601, is kept, and shown
        // stays null if no such page is bound.
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = pages.getChildViewHolder(pages.getChildAt(i));
            if (adapter.getRealPosition(holder.getAdapterPosition()) == 0) {
                shown = holder.itemView;
            }
        }
        shown.findViewById(R.id.iv_banner_item).performClick();

        // The started intent must target PosterWebActivity and carry poster 601 as the
        // serializable extra poster_data.
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(601, ((PosterBean) opened.getExtras().getSerializable("poster_data")).getId());
        // The click count reaches the server after the tap, so the test waits for a row in
        // poster_events; that row must carry id 601 as a string, count 1 and type 2.
        AppTestSupport.await(() -> !server.state().table("poster_events").isEmpty());
        JsonObject click = server.state().table("poster_events").get(0);
        assertEquals("601", click.get("id").getAsString());
        assertTrue(click.get("count").getAsInt() == 1 && "2".equals(click.get("type").getAsString()));
    }
}
