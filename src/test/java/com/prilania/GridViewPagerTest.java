/*
 * Builds six modules with codes 1, 2, 3, 5, 8 and 21, and only code 21 gets vip value 2. They are
 * fed to the grid at four per page, so there are two pages and two dots. A tap on the second item
 * of page two must report index 5 in the full list.
 */
package com.prilania;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.R;
import com.evdanix.qbank.bean.home.HomeModelInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The question bank home's module grid, set up the way the home screen does it (four to a page):
 * six modules make two pages with a dot each, a VIP module shows its badge, and a tap on the second
 * page reports the module's index in the whole list.
 */
@RunWith(RobolectricTestRunner.class)
public class GridViewPagerTest {

    @Test
    public void pagesTheModulesAndATapReportsItsIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HomeModelInfoEntity> modules = new ArrayList<>();
        for (int code : new int[] {1, 2, 3, 5, 8, 21}) {
            HomeModelInfoEntity module = new HomeModelInfoEntity();
            module.setCode(code);
            module.setModelName("module " + code);
            module.setVip(code == 21 ? 2 : 1);
            modules.add(module);
        }
        List<Integer> taps = new ArrayList<>();
        GridViewPager grid = new GridViewPager(activity);
        activity.setContentView(grid);
        grid.setSinglePageNum(4)
                .setGridItemClickListener((pos, position, info) -> taps.add(position))
                .setGridItemLongClickListener((pos, position, info) -> { })
                .init(modules);

        ViewPager pager = grid.findViewById(R.id.ntk_home_viewpager);
        LinearLayout dots = grid.findViewById(R.id.ntk_home_ll_dot);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());

        // Moving to page one and idling lets the pager create that page's GridView; the pages are
        // then told apart by their first item's id.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        GridView second = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView page = (GridView) pager.getChildAt(i);
            // The second page's first item has whole-list index 4 (page 1 times four per page plus
            // 0), and its item id is expected to carry that index. If no page matches, second
            // stays null and the next line fails.
            if (page.getAdapter().getItemId(0) == 4) {
                second = page;
            }
        }
        assertEquals(2, second.getAdapter().getCount());
        View last = second.getAdapter().getView(1, null, second);
        assertEquals("module 21", ((TextView) last.findViewById(R.id.qbank_gv_tv)).getText().toString());
        assertEquals(View.VISIBLE, last.findViewById(R.id.qbank_gv_vip).getVisibility());

        // Clicks position 1 of page two. The listener's second argument must be 4 + 1 = 5, the
        // index in the six-module list, not the position within the page.
        second.performItemClick(last, 1, 1);
        assertEquals(java.util.Collections.singletonList(5), taps);
    }
}
