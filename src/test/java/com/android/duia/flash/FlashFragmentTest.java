package com.android.duia.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.AppTestSupport;
import com.android.duia.flash.ui.FlashFragment;
import com.evdanix.flash.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import server.LocalServer;

/**
 * The flash sale as a screen shows it: FlashFragment asks the (local) servers for the sku's sale and
 * recent orders, counts down to the sale's end, and a tap on a goods row sends the shell to goods.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashFragmentTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    private FlashFragment show(int skuId) {
        return AppTestSupport.show(AppTestSupport.hostOn(skuId), new FlashFragment());
    }

    @Test
    public void showsTheSkusSaleWithItsCountdownAndSendsAGoodsTapToTheShell() throws Exception {
        FlashFragment fragment = show(1);
        View root = fragment.requireView();
        RecyclerView goods = root.findViewById(R.id.ssx_rv_flash_goods);
        AppTestSupport.await(() -> goods.getAdapter() != null && goods.getChildCount() > 0);

        View row = goods.getChildAt(0);
        assertEquals("Accounting basics, system class", ((TextView) row.findViewById(R.id.ssx_tv_goods_title)).getText().toString());
        assertEquals("¥299", ((TextView) row.findViewById(R.id.tv_original_price)).getText().toString());
        assertEquals("马上抢", ((TextView) row.findViewById(R.id.ssx_tv_action)).getText().toString());
        TextView hour = root.findViewById(R.id.ssx_flash_count_down_hour);
        TextView second = root.findViewById(R.id.ssx_flash_count_down_second);
        AppTestSupport.await(() -> !"00".equals(hour.getText().toString()) || !"00".equals(second.getText().toString()));
        assertNotEquals("00:00", hour.getText() + ":" + second.getText());
        // Two of the sku's three records lie within the week the flipper keeps.
        AppTestSupport.await(() -> ((android.view.ViewGroup) root.findViewById(R.id.view_flipper)).getChildCount() == 2);
        assertEquals(2, ((android.view.ViewGroup) root.findViewById(R.id.view_flipper)).getChildCount());

        List<Intent> sent = AppTestSupport.broadcasts(root.getContext(), "FLASH_GOODS_DETAIL_ACTION");
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5101, sent.get(0).getBundleExtra("FLASH_BUNDLE_NAME").getInt("FLASH_JUMP_DETAIL_ID"));
    }

    @Test
    public void hidesTheBlockWhenTheSkuHasNoSale() throws Exception {
        FlashFragment fragment = show(2);
        View block = fragment.requireView().findViewById(R.id.cl_flash_sale);
        AppTestSupport.await(() -> block.getVisibility() == View.GONE);
        assertEquals(View.GONE, block.getVisibility());
    }
}
