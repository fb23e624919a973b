/*
 * Fills a LiveViewHolder over the inflated home live layout twice, then reads the titles the live
 * list shows, which must follow the second list's order.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.adapters.home.holders.LiveViewHolder;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/**
 * The home's live classes show the first three of the list, also after a refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveAdapterTest {

    @Test
    public void aClassAddedAtTheTopShowsWithTheNextTwo() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = LayoutInflater.from(activity).inflate(R.layout.sc_home_live_class, null);
        // Attaching the view to the activity gives the list a window and a size; without them the
        // RecyclerView lays out no children.
        activity.setContentView(view);
        LiveViewHolder holder = new LiveViewHolder(view);
        holder.fillViews(activity, classes("[{id:1,title:'A'},{id:2,title:'B'},{id:3,title:'C'}]"));
        ShadowLooper.idleMainLooper();
        // The second list puts D before A, B and C, and only its first three, D, A and B, may
        // show.
        holder.fillViews(activity, classes("[{id:4,title:'D'},{id:1,title:'A'},{id:2,title:'B'},{id:3,title:'C'}]"));
        ShadowLooper.idleMainLooper(); // lays the list out again

        RecyclerView list = view.findViewById(R.id.ssx_rv_home_live);
        StringBuilder titles = new StringBuilder();
        // Child order is layout order, so the titles are read from top to bottom.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.ssx_item_tv_live_title)).getText());
        }
        assertEquals("DAB", titles.toString());
    }

    private static List<PubicClassBean> classes(String json) {
        // Gson's fromJson reads leniently, so the unquoted names and single-quoted values parse.
        return Arrays.asList(new Gson().fromJson(json, PubicClassBean[].class));
    }
}
