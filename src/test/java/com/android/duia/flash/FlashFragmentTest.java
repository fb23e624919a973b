/*
 * Shows FlashFragment or FlashSaleView in a Robolectric host on a chosen sku, with one LocalServer
 * for the whole class answering the sale, goods and buy-record requests. Each test polls through
 * AppTestSupport.await until the views are rendered, reads the text the app set, and starts
 * capturing local broadcasts just before the clicks it checks. The flipper test edits the server's
 * buy_records table in place and takes its added row out in a finally block, because that table is
 * shared by every test in the class.
 */
package com.android.duia.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.AppTestSupport;
import com.android.duia.flash.ui.FlashFragment;
import com.android.duia.flash.ui.FlashSaleView;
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
 * recent orders, counts down to the sale's end, and a tap on a goods row sends the shell to goods;
 * the home page's FlashSaleView sends the shell to the sale's home and to what others bought.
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

    /**
     * Hosts a new FlashFragment on the given sku.
     */
    private FlashFragment show(int skuId) {
        return AppTestSupport.show(AppTestSupport.hostOn(skuId), new FlashFragment());
    }

    @Test
    public void showsTheSkusSaleWithItsCountdownAndSendsAGoodsTapToTheShell() throws Exception {
        FlashFragment fragment = show(1);
        View root = fragment.requireView();
        RecyclerView goods = root.findViewById(R.id.ssx_rv_flash_goods);
        // Waits until the goods adapter is set and at least one row is laid out.
        AppTestSupport.await(() -> goods.getAdapter() != null && goods.getChildCount() > 0);

        View row = goods.getChildAt(0);
        assertEquals("Accounting basics, system class", ((TextView) row.findViewById(R.id.ssx_tv_goods_title)).getText().toString());
        assertEquals("¥299", ((TextView) row.findViewById(R.id.tv_original_price)).getText().toString());
        assertEquals("马上抢", ((TextView) row.findViewById(R.id.ssx_tv_action)).getText().toString());
        TextView hour = root.findViewById(R.id.ssx_flash_count_down_hour);
        TextView second = root.findViewById(R.id.ssx_flash_count_down_second);
        // The countdown can read 00 before its first tick, so the wait lasts until the hour or the
        // second reads non-zero.
        AppTestSupport.await(() -> !"00".equals(hour.getText().toString()) || !"00".equals(second.getText().toString()));
        assertNotEquals("00:00", hour.getText() + ":" + second.getText());
        // Two of the sku's three records lie within the week the flipper keeps.
        AppTestSupport.await(() -> ((android.view.ViewGroup) root.findViewById(R.id.view_flipper)).getChildCount() == 2);
        assertEquals(2, ((android.view.ViewGroup) root.findViewById(R.id.view_flipper)).getChildCount());

        // Registered on the view's context, which is the host activity.
        List<Intent> sent = AppTestSupport.broadcasts(root.getContext(), "FLASH_GOODS_DETAIL_ACTION");
        row.performClick();
        ShadowLooper.idleMainLooper();
        // The goods tap's bundle carries goods id 5101.
        assertEquals(5101, sent.get(0).getBundleExtra("FLASH_BUNDLE_NAME").getInt("FLASH_JUMP_DETAIL_ID"));
    }

    @Test
    public void aRefreshReplacesTheFlippersEntries() throws Exception {
        FlashFragment fragment = show(1);
        android.view.ViewGroup flipper = fragment.requireView().findViewById(R.id.view_flipper);
        AppTestSupport.await(() -> flipper.getChildCount() == 2);
        // The server's own table list, so an added record is served on the next request.
        List<com.google.gson.JsonObject> records = server.state().table("buy_records");
        // A deep copy makes the added record a separate object; the flipper is expected to grow
        // from 2 entries to 3, so the copy must count.
        records.add(records.get(0).deepCopy());
        try {
            // The wait accepts any count of 3 or more, so the assertion is what catches a refresh
            // that adds to the old entries instead of replacing them (2 + 3 = 5).
            fragment.refresh();
            AppTestSupport.await(() -> flipper.getChildCount() >= 3);
            assertEquals(3, flipper.getChildCount());
        } finally {
            // Removes the added record even when an assertion fails, so later tests see the
            // original three.
            records.remove(records.size() - 1);
        }
    }

    @Test
    public void hidesTheBlockWhenTheSkuHasNoSale() throws Exception {
        // Sku 2 has no sale, so the whole sale block is hidden.
        FlashFragment fragment = show(2);
        View block = fragment.requireView().findViewById(R.id.cl_flash_sale);
        AppTestSupport.await(() -> block.getVisibility() == View.GONE);
        assertEquals(View.GONE, block.getVisibility());
    }

    @Test
    public void theHomeViewSendsTheShellToTheSaleHomeAndToWhatOthersBought() throws Exception {
        FragmentActivity activity = AppTestSupport.hostOn(1);
        // Attached as the content view, the view loads its data without further calls.
        FlashSaleView view = new FlashSaleView(activity);
        activity.setContentView(view);
        RecyclerView goods = view.findViewById(R.id.ssx_rv_flash_goods);
        TextView orders = view.findViewById(R.id.ssx_flash_order_count);
        // Waits for both the goods rows and the order count text.
        AppTestSupport.await(() -> goods.getChildCount() > 0 && orders.getText().length() > 0);
        assertEquals("马上抢", ((TextView) goods.getChildAt(0).findViewById(R.id.ssx_tv_action)).getText().toString());

        android.view.ViewGroup flipper = view.findViewById(R.id.view_flipper);
        AppTestSupport.await(() -> flipper.getChildCount() > 0);

        List<Intent> sent = AppTestSupport.broadcasts(activity, "FLASH_HOME_ACTION", "FLASH_PAID_USER_JUMP_ACTION");
        // The order count sends the sale-home action with sale id 301; the first flipper entry
        // sends the paid-user jump with type system and commodity id 5101 as a long.
        orders.performClick();
        flipper.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(301, sent.get(0).getBundleExtra("FLASH_BUNDLE_NAME").getInt("FLASH_ID"));
        assertEquals("system", sent.get(1).getBundleExtra("FLASH_BUNDLE_NAME").getString("PAID_COMMODITY_TYPE"));
        assertEquals(5101L, sent.get(1).getBundleExtra("FLASH_BUNDLE_NAME").getLong("PAID_COMMODITY_ID"));
    }
}
