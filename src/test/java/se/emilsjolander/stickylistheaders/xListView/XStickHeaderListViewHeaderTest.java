/*
 * Builds the header in the application context and steps it through the ready, loading and normal
 * states. After each setState it reads the hint text, and in the loading state also the progress
 * and arrow visibility. Last, it checks that a negative visible height is clamped.
 */
package se.emilsjolander.stickylistheaders.xListView;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.evdanix.stickheader.StickHeaderR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pull-to-refresh header tells the user what letting go will do, and shows progress while loading. */
@RunWith(RobolectricTestRunner.class)
public class XStickHeaderListViewHeaderTest {

    @Test
    public void stateChangesHintAndProgress() {
        // The hint view is looked up once and read after each state change.
        XStickHeaderListViewHeader header = new XStickHeaderListViewHeader(RuntimeEnvironment.getApplication());
        TextView hint = header.findViewById(StickHeaderR.id.xlistview_header_hint_textview);

        header.setState(XStickHeaderListViewHeader.STATE_READY);
        assertEquals("松开刷新数据", hint.getText().toString());

        header.setState(XStickHeaderListViewHeader.STATE_LOADING);
        assertEquals("正在加载...", hint.getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(StickHeaderR.id.xlistview_header_progressbar).getVisibility());
        // While loading, the arrow is INVISIBLE rather than GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, header.findViewById(StickHeaderR.id.xlistview_header_arrow).getVisibility());

        header.setState(XStickHeaderListViewHeader.STATE_NORMAL);
        assertEquals("下拉刷新", hint.getText().toString());

        // A height of -15 reads back as 0: negative heights clamp to zero.
        header.setVisiableHeight(-15);
        assertEquals(0, header.getVisiableHeight());
    }
}
