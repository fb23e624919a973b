/*
 * Drives the forum practice platform view end to end under Robolectric, against a local server
 * started once for the class. The test registers the native plugin on a fresh Flutter engine and
 * looks up the view factory by its view type. It builds the view into a bare activity, then waits
 * until a call has gone out to Dart and the pager holds two pages. The views are never laid out by
 * a real window, so the test measures and lays them out itself before reading children. It ends by
 * tapping the first topic row and reading the intent the activity recorded.
 */
package com.evdanix.duiba.luntan.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evdanix.duiba.duiabang_core.utils.TimeFormatUtils;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;

import com.evdanix.luntan_export.LunTanAppMiddlewareUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The forum's practice block as a Flutter page gets it: the plugin LunTanAppMiddlewareUtils
 * registers, the view its factory builds with the top answer and category pages from the local
 * server, what it sends back over its channel, and a tapped topic.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumPracticeViewTest {

    /**
     * Channel whose outgoing calls are read with getSentToDart; the show-view assertions hold only
     * if this equals the name the practice block sends on.
     */
    private static final String CHANNEL = "com.evdanix.luntan.flutter.channel/bang_forum";
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void practiceViewShowsTheTopAnswerAndCategoryPagesAndOpensATappedTopic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The lookup below depends on this registration; the assertNotNull fails if no factory
        // sits under this view type.
        LunTanAppMiddlewareUtils.registerNativePlugin(engine);
        PlatformViewFactory factory = engine.getPlatformViewsController().getRegistry()
                .getFactory("plugins.bang.evdanix.com/practice");
        assertNotNull(factory);
        // Id 1 with null arguments, so the content asserted below comes from the local server
        // rather than from creation parameters.
        PlatformView platformView = factory.create(activity, 1, null);
        assertTrue(platformView.getView() instanceof PracticeView);
        View view = platformView.getView();
        // The view was built with this activity's context, so the detail it starts on tap is read
        // back from this activity's shadow.
        activity.setContentView(view);

        // the real-exam answer 9001 and its reply: the block asks Dart to show it
        List<MethodCall> sent = engine.getDartExecutor().getSentToDart(CHANNEL);
        // The same list object is checked on each poll, so the wait ends only once a call has been
        // added to it.
        MiscTestEnvironment.await(() -> !sent.isEmpty());
        assertEquals("bang_home_practice_isShowView", sent.get(0).method);
        // The argument is the string "true", not a Boolean, so the comparison is on text.
        assertEquals("true", sent.get(0).arguments);
        assertEquals("考前一个月怎么复习", ((TextView) view.findViewById(R.id.p_txt_title)).getText().toString());
        // Formatting the expected value with TimeFormatUtils keeps the comparison tied to whatever
        // zone and pattern that formatter applies.
        assertEquals(TimeFormatUtils.formatTime(1765803600000L),
                ((TextView) view.findViewById(R.id.p_txt_time)).getText().toString());

        // the first category's page: its name, replies in all and its topics newest first
        ViewPager2 pages = view.findViewById(R.id.p_viewpage_list);
        // Waits for two pages, one per category from the server, before any page view is looked
        // up.
        MiscTestEnvironment.await(() -> pages.getAdapter().getItemCount() == 2);
        // The pager is measured at exactly 1080 wide and at most 1920 tall, then laid out, so the
        // first page's views exist to be found.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 1920);
        assertEquals("备考经验", ((TextView) view.findViewById(R.id.p_item_title)).getText().toString());
        assertEquals("1", ((TextView) view.findViewById(R.id.p_item_zongjiedanum)).getText().toString());
        RecyclerView topics = view.findViewById(R.id.p_item_list);
        // The inner list needs its own pass, because a RecyclerView creates its rows only on
        // layout; getChildAt(0) below would otherwise be null.
        topics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        topics.layout(0, 0, 1080, 1920);
        assertEquals(2, topics.getAdapter().getItemCount());
        // Child 0 is the newest topic, since the page lists topics newest first.
        View row = topics.getChildAt(0);
        assertEquals("120阅读", ((TextView) row.findViewById(R.id.p_rcy_item_readnum)).getText().toString());

        // a tapped topic opens its detail
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of matching; 9001 ties the tapped
        // row to the answer shown above.
        assertEquals(9001L, detail.getLongExtra(TopicDetailActivity.Companion.getTopicIdKey(), -1));
    }
}
