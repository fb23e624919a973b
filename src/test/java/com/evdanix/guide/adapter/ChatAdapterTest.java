/*
 * Builds a real RecyclerView on a Robolectric activity with a ChatAdapter over hand-made ChatBean
 * rows. It lets the main looper run so the rows are laid out, then reads the bound views by
 * position. The helper shown does all the setup, so each test only fills its list and checks the
 * views. The typing test also moves the looper's clock forward so that delayed work can run.
 */
package com.evdanix.guide.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.guide.R;
import com.evdanix.guide.bean.ChatBean;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The guide's chat: the robot's row "types" (its loading frames) before its message shows, in the
 * row's colours; the user's row shows at once, on the right, and a colour it can't read falls back
 * to white text.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest {

    /** The rows in a ChatAdapter on a list that an activity shows. */
    private static RecyclerView shown(ArrayList<ChatBean> rows) {
        // Skips the setup when an earlier test in the same run has already started Fresco.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The list is set as the activity's content, so it is attached and can be laid out before
        // the adapter arrives.
        activity.setContentView(list);
        list.setAdapter(new ChatAdapter(rows));
        // Running the pending main-thread work lays out the list, so findViewByPosition in the
        // tests returns bound rows rather than null.
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void theRobotTypesBeforeItsMessageShows() {
        ArrayList<ChatBean> rows = new ArrayList<>();
        rows.add(new ChatBean("1", "guide/robot.png", "#FFFFFF", "#333333", "你想考什么？", true));
        // The fourth argument is not a colour string, and the white-text check below depends on
        // that.
        rows.add(new ChatBean("2", "guide/me.png", "#2E7DF6", "not a colour", "会计", false));
        RecyclerView list = shown(rows);

        View robot = list.getLayoutManager().findViewByPosition(0);
        TextView robotText = robot.findViewById(R.id.tv_message);
        // Before the clock moves, the robot row keeps its text hidden and shows the loading image
        // instead.
        assertEquals(View.GONE, robotText.getVisibility());
        assertEquals(View.VISIBLE, robot.findViewById(R.id.iv_chat_loading).getVisibility());
        TextView mine = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_message);
        assertEquals("会计", mine.getText().toString());
        assertEquals(Color.WHITE, mine.getCurrentTextColor());

        // Two seconds of fake time is enough, by these checks, for the robot row to swap the
        // loading image for its text, coloured #333333 from its bean.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, robotText.getVisibility());
        assertEquals(View.GONE, robot.findViewById(R.id.iv_chat_loading).getVisibility());
        assertEquals("你想考什么？", robotText.getText().toString());
        assertEquals(Color.parseColor("#333333"), robotText.getCurrentTextColor());
    }

    @Test
    public void eachRowKeepsItsOwnBoxColour() {
        ArrayList<ChatBean> rows = new ArrayList<>();
        rows.add(new ChatBean("2", "guide/me.png", "#2E7DF6", "#FFFFFF", "会计", false));
        // Both rows share id "2" and differ only in box colour, so the first row must still show
        // its own #2E7DF6 and not a colour from the other row.
        rows.add(new ChatBean("2", "guide/me.png", "#FF0000", "#FFFFFF", "初级", false));
        RecyclerView list = shown(rows);

        TextView first = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_message);
        // The bubble background is read as a GradientDrawable, so any other drawable type would
        // fail this cast before the colour is compared.
        assertEquals(Color.parseColor("#2E7DF6"), ((GradientDrawable) first.getBackground()).getColor().getDefaultColor());
    }
}
