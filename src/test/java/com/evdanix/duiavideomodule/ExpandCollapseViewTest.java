/*
 * Drives the player's danmaku panel inside a Robolectric activity by clicking its send, fold and
 * unfold controls. Each listener callback is recorded into one string, so a single assertion
 * checks which callbacks fire and in what order.
 */
package com.evdanix.duiavideomodule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.evdanix.duiavideomodule.view.ExpandCollapseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExpandCollapseViewTest {

    /** The danmaku panel of the player: send opens the input, the toggle folds and unfolds it. */
    @Test
    public void toggleFoldsThenUnfoldsAndSendReachesThePlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Created with no attribute set and made the content view, so its child views are attached
        // and can be found by id.
        ExpandCollapseView panel = new ExpandCollapseView(activity, null);
        activity.setContentView(panel);
        StringBuilder calls = new StringBuilder();
        panel.setOnExpandViewClickListener(new ExpandCollapseView.ExpandCollapseListener() {
            @Override public void leftClick() { calls.append("send "); }
            @Override public void onExpand() { calls.append("expand "); }
            @Override public void onCollapse() { calls.append("collapse "); }
        });

        panel.findViewById(R.id.tv_sendDanmu).performClick();
        panel.findViewById(R.id.r_danmu_right).performClick();
        // Runs main-looper work queued for the next second, so posted or animated fold work
        // finishes before the gray toggle's visibility is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.iv_danmu_openclose_gray).getVisibility());
        panel.findViewById(R.id.r_danmu_right_gray).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("send collapse expand ", calls.toString());
    }
}
