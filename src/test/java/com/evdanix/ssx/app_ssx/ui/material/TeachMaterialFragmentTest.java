package com.evdanix.ssx.app_ssx.ui.material;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.frame.FrameHelper;
import com.evdanix.ssx.app_ssx.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import server.LocalServer;

/**
 * The material tab lists the chosen sku's books, a page of ten at a time, from the book server.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachMaterialFragmentTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void listsTheSkusBooks() throws Exception {
        FragmentActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            TimeUnit.MILLISECONDS.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_default).getVisibility());
    }

    @Test
    public void aSkuWithoutBooksShowsTheEmptyImage() throws Exception {
        FragmentActivity activity = open(9);
        View empty = activity.findViewById(R.id.iv_default);
        for (int i = 0; i < 50 && empty.getVisibility() != View.VISIBLE; i++) {
            TimeUnit.MILLISECONDS.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_list).getVisibility());
    }

    private static FragmentActivity open(int sku) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameHelper.setSkuId(activity, sku);
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(container.getId(), new TeachMaterialFragment()).commitNow();
        return activity;
    }
}
