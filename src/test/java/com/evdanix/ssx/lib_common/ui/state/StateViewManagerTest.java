/*
 * Builds a container holding one view with a generated id and wraps it in a StateViewManager that
 * knows that id. It then registers a provider for the empty view and a listener that records each
 * callback, switches to state 1, and checks both the container's first child and the recorded
 * calls.
 */
package com.evdanix.ssx.lib_common.ui.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateViewManagerTest {

    /** The empty state (1) puts the provider's view in the container and tells the listener it is empty. */
    @Test
    public void emptyStateShowsTheEmptyViewAndCallsOnEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View list = new View(activity);
        list.setId(View.generateViewId());
        container.addView(list);
        // The manager is given the container and the id of the content view already inside it,
        // which is the list added just above.
        StateViewManager states = new StateViewManager(container, list.getId());
        View empty = new View(activity);
        states.setEmptyProvider(() -> empty);
        // Each callback appends its name and a space, so the string shows which callbacks ran and
        // in what order; exactly "empty " means onEmpty ran once and nothing else did.
        StringBuilder calls = new StringBuilder();
        states.setStateListener(new StateViewManager.StateListener() {
            @Override public void onDefault() { calls.append("default "); }
            @Override public void onLoading() { calls.append("loading "); }
            @Override public void onError() { calls.append("error "); }
            @Override public void onEmpty() { calls.append("empty "); }
        });

        states.showState(1);
        // The provider's view must now be at index 0 of the container, the slot the content view
        // held before.
        assertSame(empty, container.getChildAt(0));
        assertEquals("empty ", calls.toString());
    }
}
