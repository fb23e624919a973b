/*
 * Checks TopicChooseAdapter's single-choice behaviour by driving its view holders by hand instead
 * of through a RecyclerView. Three categories are built and rows are created and bound for
 * positions 0 to 2. Clicks on the row views are then observed through getCid and each entry's
 * select flag, and the one category with type 1 is expected to be hidden.
 */
package com.evdanix.duiba.luntan.topiclist.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The category list of a new post: one category at most is chosen, a second tap clears it. */
@RunWith(RobolectricTestRunner.class)
public class TopicChooseAdapterTest {

    /**
     * Sets only id, name and type; select is never set here, so any chosen state seen later comes
     * from clicks.
     */
    private static TopicCates cate(int id, String name, int type) {
        TopicCates c = new TopicCates();
        c.setId(id);
        c.setCateName(name);
        c.setType(type);
        return c;
    }

    @Test
    public void tappingChoosesOneCategoryAndTappingAgainClearsIt() {
        // Fresco is set up with a default pipeline config for the test Application before any row
        // is created.
        Fresco.initialize(RuntimeEnvironment.getApplication(),
                ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication()).build(), null, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TopicCates> cates = new ArrayList<>();
        cates.add(cate(11, "求助", 0));
        cates.add(cate(12, "分享", 0));
        cates.add(cate(13, "公告", 1));
        TopicChooseAdapter adapter = new TopicChooseAdapter(cates, 3);
        FrameLayout parent = new FrameLayout(activity);

        RecyclerView.ViewHolder[] rows = new RecyclerView.ViewHolder[3];
        for (int i = 0; i < 3; i++) {
            // The position is also passed as the view type, so each row is created as for its own
            // index.
            rows[i] = adapter.onCreateViewHolder(parent, i);
            adapter.onBindViewHolder(rows[i], i);
        }
        assertEquals("分享", ((TextView) rows[1].itemView.findViewById(R.id.lt_choose_text)).getText().toString());
        // The type-1 row is expected to be GONE, while the type-0 rows stay shown.
        assertEquals(View.GONE, rows[2].itemView.getVisibility());

        // performClick calls the item view's listener directly, so no layout or window is needed.
        rows[0].itemView.performClick();
        assertEquals(11, adapter.getCid());
        assertTrue(cates.get(0).isSelect());

        // The other row's listener picks its own category and drops the first.
        rows[1].itemView.performClick();
        assertEquals(12, adapter.getCid());
        // The earlier flag is cleared on the list entry itself, so the adapter works on the same
        // TopicCates objects the test holds.
        assertFalse(cates.get(0).isSelect());
    }
}
