/*
 * A UserMailList is built with a status, a carrier, a tracking number, an address and two tracking
 * entries. It is opened through LogisticsDetailsActivity's companion start from a plain host
 * activity, and the activity is then built from the intent that start recorded. The test checks
 * the three header texts and the list rows. The list holds one address row followed by the
 * entries, in the order they were given.
 */
package com.evdanix.ssx.app_ssx.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.bean.UserMailDataBean;
import com.evdanix.ssx.lib_common.ssx.bean.UserMailList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The shipping details of a mailed book, opened as the user center opens them: the status, the
 * carrier and the tracking number, then the address row and one row per tracking entry.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticsDetailsActivityTest {

    @Test
    public void showsTheMailAndItsTrackingRows() {
        UserMailList mail = new UserMailList();
        mail.setStatus("In transit");
        mail.setExpressChoose("Carrier A");
        mail.setCourierNum("SF1234");
        mail.setDetailAddress("12 River Road");
        UserMailDataBean left = new UserMailDataBean();
        left.setContext("Left the warehouse");
        left.setTime("2026/12/01 09:30:00");
        UserMailDataBean arrived = new UserMailDataBean();
        arrived.setContext("Arrived in the city");
        arrived.setTime("2026/12/02 14:00:00");
        // The entries are given newest first and the list keeps that order, so row 1 is the
        // arrival and row 2 the departure.
        mail.setData(Arrays.asList(arrived, left));

        // the user center starts it from its own screen
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the start on the host's shadow instead of launching it; building
        // from that intent carries the mail extra as a real launch would.
        LogisticsDetailsActivity.Companion.start(host, mail);
        LogisticsDetailsActivity activity = Robolectric.buildActivity(LogisticsDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals("In transit", text(activity.findViewById(R.id.tv_status)));
        assertEquals("Carrier A", text(activity.findViewById(R.id.tv_expressChoose)));
        assertEquals("SF1234", text(activity.findViewById(R.id.tv_payNum)));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Robolectric does not lay out views by itself; measuring and laying out on a 1080×1920
        // frame makes the RecyclerView create its rows, so getChildAt returns them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Three rows: one for the address and one for each of the two tracking entries.
        assertEquals(3, list.getAdapter().getItemCount());
        // The address row puts a label and a line break before the address.
        assertEquals("收货地址：\n12 River Road", text(list.getChildAt(0).findViewById(R.id.tv_content)));
        assertEquals("Arrived in the city", text(list.getChildAt(1).findViewById(R.id.tv_content)));
        // Row 2 is the older entry, so its time is the departure time.
        assertEquals("2026/12/01 09:30:00", text(list.getChildAt(2).findViewById(R.id.tv_time)));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
