/*
 * Builds a PlayerStateView in a plain Activity and records, in order, which delegate callbacks
 * fire as its state changes. It checks that the state container starts hidden, that UnLogin shows
 * the login label and its button calls goLogin, and that PortraitNext hides the common button
 * while goNext still reaches the delegate.
 */
package com.evdanix.duiavideomiddle.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evdanix.duiavideomiddle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerStateViewTest {

    /** The state over the player: its one button logs in, retries or plays on by the state. */
    @Test
    public void commonButtonActsByState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerStateView view = new PlayerStateView(activity);
        activity.setContentView(view);
        // Each callback appends its name, so the final string gives both which callbacks ran and
        // their order.
        StringBuilder calls = new StringBuilder();
        view.setDelegate(new PlayerStateView.DefaultPlayerStateDelegate() {
            @Override public void goLogin() { calls.append("login "); }
            @Override public void goRetry() { calls.append("retry "); }
            @Override public void goNext() { calls.append("next "); }
        });
        // The container stays GONE until changeState is first called.
        assertEquals(View.GONE, view.findViewById(R.id.layout_state_container).getVisibility());

        view.changeState(PlayerStateView.PlayerState.UnLogin, false, false);
        TextView label = view.findViewById(R.id.tv_common_status_label);
        assertEquals("登录后学习全部视频", label.getText().toString());
        // In the UnLogin state the common button routes its click to goLogin.
        view.findViewById(R.id.tv_common_status_btn).performClick();

        view.changeState(PlayerStateView.PlayerState.PortraitNext, false, false);
        // Calls the view's goNext directly, since the PortraitNext state leaves the common button
        // INVISIBLE and not clickable by the user.
        view.goNext();
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_common_status_btn).getVisibility());
        // goRetry never fired, so only "login " and then "next " were recorded.
        assertEquals("login next ", calls.toString());
    }
}
