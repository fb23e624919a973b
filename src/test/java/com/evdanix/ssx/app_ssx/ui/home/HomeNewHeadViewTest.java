/*
 * Builds a bare head view inside a plain activity, feeds it two skus, then drives its switch and
 * popup as a user would. The test instance is itself the EventBus subscriber, so events published
 * by the pick land in its own list, and the private popup field is read by reflection to check the
 * popup's state.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.frame.FrameHelper;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.event.SkuSelectEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's head: the label shows the chosen sku; the switch opens the popup of skus, and a pick
 * is published and labels the head.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewHeadViewTest {

    /**
     * Filled by onSku only while this instance is registered, and starts empty because JUnit makes
     * a new instance for each test.
     */
    private final List<SkuSelectEvent> events = new ArrayList<>();

    /**
     * With EventBus's default posting thread mode, the event is added on the thread that posts it.
     */
    @Subscribe
    public void onSku(SkuSelectEvent event) {
        events.add(event);
    }

    @Test
    public void switchingTheSku() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameHelper.setSkuId(activity, 1);
        // The anonymous TypeToken subclass keeps the generic List<BigMainBean> type, so Gson
        // builds beans rather than plain maps.
        List<BigMainBean> skus = new Gson().fromJson(
                "[{\"sku\":1,\"skuName\":\"Junior\"},{\"sku\":2,\"skuName\":\"Intermediate\"}]",
                new TypeToken<List<BigMainBean>>() { }.getType());
        HomeNewHeadView head = new HomeNewHeadView(activity);
        activity.setContentView(head);
        head.setSkuList(skus);
        TextView label = head.findViewById(R.id.tv_sku);
        assertEquals("Junior", label.getText().toString());

        // Registered only after the head is set up, so any event from the first labelling is not
        // counted; the finally block unregisters so the default bus holds no reference to this
        // instance after the test.
        EventBus.getDefault().register(this);
        try {
            head.findViewById(R.id.lv_sku_switch).performClick();
            // Reading the field by name fails with NoSuchFieldException if the field is renamed.
            java.lang.reflect.Field field = HomeNewHeadView.class.getDeclaredField("skuPopupWindow");
            field.setAccessible(true);
            PopupWindow popup = (PopupWindow) field.get(head);
            assertNotNull(popup);
            assertTrue(popup.isShowing());
            RadioGroup group = popup.getContentView().findViewById(R.id.ssx_fl_subjects);
            assertEquals(2, group.getChildCount());
            // The first button is checked because it matches the saved sku 1.
            assertTrue(((RadioButton) group.getChildAt(0)).isChecked());

            group.getChildAt(1).performClick();
            // Runs work the click posted to the main looper, so the popup's dismissal and the
            // label change are done before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(popup.isShowing());
            // Exactly one: a pick that published twice would fail here.
            assertEquals(1, events.size());
            assertEquals("Intermediate", label.getText().toString());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
