/*
 * Builds the label with no activity, inside a FrameLayout so that it has layout params. It sets
 * the short and long texts, then toggles expand and pack-up, advancing the main looper 300 ms
 * after each toggle. Native graphics mode gives the text real measured widths to compare.
 */
package com.example.liangchi.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The reply-count label of a topic grows to its long text when expanded and shrinks back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicDetailScaleTextViewTest {

    @Test
    public void expandShowsLongTextAndPackUpShortText() {
        TopicDetailScaleTextView view = new TopicDetailScaleTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The first argument is the collapsed text and the second the expanded one; the label
        // starts out collapsed.
        view.initScaleTextView("12", "12条回复");
        assertEquals("12", view.getText().toString());
        // The width is read from the layout params, which expand and pack-up change; pack-up must
        // restore this exact value.
        int shortWidth = view.getLayoutParams().width;

        view.changePackUpOrExpandStatus(TopicDetailScaleTextView.Companion.getScaleTextViewExpand());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("12条回复", view.getText().toString());
        assertTrue(view.getLayoutParams().width > shortWidth);

        view.changePackUpOrExpandStatus(TopicDetailScaleTextView.Companion.getScaleTextViewPackaUp());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("12", view.getText().toString());
        assertEquals(shortWidth, view.getLayoutParams().width);
    }
}
