/*
 * Binds a two-item HomeFlashSaleAdapter one position at a time into holders it creates itself,
 * then reads the bound row views back.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.bean.FlashSaleGoodsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The home's flash-sale rows: a sold-out good shows so and no arrow, another can be bought; the
 * progress comes from the sold percentage and the last row has no divider.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFlashSaleAdapterTest {

    @Test
    public void soldOutAndAvailableRows() {
        // Position 0 is sold out (status 1, "100%"); position 1, the last of the two, is on sale
        // at "45%".
        HomeFlashSaleAdapter adapter = new HomeFlashSaleAdapter(Arrays.asList(good(1, "100%"), good(0, "45%")));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View soldOut = bind(adapter, parent, 0);
        assertEquals("已售罄", ((TextView) soldOut.findViewById(R.id.ssx_tv_action)).getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable, so a sold-out row has no
        // arrow.
        assertEquals(null, ((TextView) soldOut.findViewById(R.id.ssx_tv_action)).getCompoundDrawables()[2]);
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.ssx_v_line).getVisibility());

        View available = bind(adapter, parent, 1);
        assertEquals("马上抢", ((TextView) available.findViewById(R.id.ssx_tv_action)).getText().toString());
        // The sold percentage "45%" becomes a progress of 45.
        assertEquals(45, ((ProgressBar) available.findViewById(R.id.ssx_sold_pb)).getProgress());
        // The last row's divider is INVISIBLE, so it keeps its space, while the first row's
        // divider stays VISIBLE.
        assertEquals(View.INVISIBLE, available.findViewById(R.id.ssx_v_line).getVisibility());
    }

    private static View bind(HomeFlashSaleAdapter adapter, FrameLayout parent, int position) {
        // Each call makes a new holder of view type 0, inflated against the unattached parent, and
        // then binds it.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static FlashSaleGoodsBean good(int sellOutStatus, String saleProgress) {
        // Only sellOutStatus and saleProgress vary between the two goods; the other fields just
        // give the row something to bind.
        FlashSaleGoodsBean bean = new FlashSaleGoodsBean();
        bean.name = "Book";
        bean.costPrice = 19.9;
        bean.originalPrice = 39.8;
        bean.sellOutStatus = sellOutStatus;
        bean.saleProgress = saleProgress;
        bean.coverUrl = "/cover.png";
        return bean;
    }
}
