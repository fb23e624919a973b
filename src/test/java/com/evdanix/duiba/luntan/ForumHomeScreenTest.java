package com.evdanix.duiba.luntan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The forum home as LunTanAppUtils opens it: its tabs, and the recommended tab's list of topics
 * loaded from the local forum server.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumHomeScreenTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void homeShowsItsTabsAndTheNewestTopics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiscTestEnvironment.init(app);
        LunTanAppUtils.ininApplication(app);
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).build(), null, false);

        ForumHomeActivity activity = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ForumListRV list = activity.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv);
        MiscTestEnvironment.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        assertTrue(shows(root, app.getString(R.string.lt_forum_fm_tip_home_page)));
        assertTrue(shows(root, app.getString(R.string.lt_forum_fm_tip_dian_tai)));
        List<TopicPublic> topics = list.getDatas();
        assertEquals(9003L, topics.get(0).getId());
        assertEquals("求助：报名照片审核不通过", topics.get(1).getTitle());

        // Laid out, the rows show the topics' titles.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(shows(list, "电台：十分钟听懂会计分录"));
    }
}
