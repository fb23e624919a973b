/*
 * Checks that UiStatus puts a wrapper in the content view's slot and switches which layer is
 * visible as status codes are shown. The layouts, the offset and the renderer are set per status
 * code on the instance returned by UiStatusManager.getInstance(). Nothing here resets them, so the
 * second test runs with whatever the first one set. Each test wraps a TextView, calls showStatus
 * with several codes and checks the visibility of the stub layers and of the content.
 */
package com.calnodor.uistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiStatusTest {

    @Test
    public void wrappedViewSwitchesThroughItsStates() {
        // Statuses 1, 4 and 10 all get the same stock layout. The setOffset call for 10 is what
        // makes the float's translationY 40 in the last step.
        UiStatusManager.getInstance()
                .setLayoutRes(1, android.R.layout.simple_list_item_1)
                .setLayoutRes(4, android.R.layout.simple_list_item_1)
                .setLayoutRes(10, android.R.layout.simple_list_item_1)
                .setOffset(10, 0, 40);
        List<View> rendered = new ArrayList<>();
        // The renderer for status 4 keeps each view it is handed, so the test can check that
        // showing 4 passes exactly the empty layer, once.
        UiStatusManager.getInstance().getConfig(4).renderer = (target, status, view) -> rendered.add(view);

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView content = new TextView(RuntimeEnvironment.getApplication());
        // The content needs a parent so that wrap has a slot to put the wrapper into, as the first
        // assertion checks.
        parent.addView(content);
        UiStatus uiStatus = UiStatus.create();
        View wrapped = uiStatus.wrap(content);

        // the wrapper takes the content's place and starts in loading
        assertSame(wrapped, parent.getChildAt(0));
        View loading = wrapped.findViewById(R.id.layout_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        uiStatus.showStatus(4);
        View empty = wrapped.findViewById(R.id.layout_empty);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // A single entry shows the renderer ran once for this one showStatus(4) call.
        assertEquals(1, rendered.size());
        assertSame(empty, rendered.get(0));

        // 6 has no stub: the content itself shows
        uiStatus.showStatus(6);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());

        // the float lies above the content, moved by its offset
        uiStatus.showStatus(10);
        View floating = wrapped.findViewById(R.id.layout_float);
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        // Only the third setOffset argument is visible here: 40 becomes a translationY of 40f.
        assertEquals(40f, floating.getTranslationY(), 0f);
    }

    @Test
    public void statusWithoutLayoutShowsNoView() {
        TextView content = new TextView(RuntimeEnvironment.getApplication());
        UiStatus uiStatus = UiStatus.create();
        View wrapped = uiStatus.wrap(content);
        // Neither test registers a layout for status 5, so no layout_not_found layer is created
        // and the content stays hidden.
        uiStatus.showStatus(5);
        assertNull(wrapped.findViewById(R.id.layout_not_found));
        assertEquals(View.GONE, content.getVisibility());
    }
}
