/*
 * Robolectric tests that drive the forum module's screens against the local server held by the
 * ForumScreens rule. One test adds topic rows to the server's state and checks the home list's
 * first page and its load-more page. Another wraps the topic-list endpoint so that its first call
 * fails, then checks the list's header after a later refresh. The last two send push-opened
 * broadcasts and call LunTanAppUtils entry points, then read the started intents from
 * Robolectric's shadows.
 */
package com.evdanix.duiba.luntan;

import static com.evdanix.duiba.luntan.ForumScreens.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.TopicTypeChooseActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import server.Endpoint;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The forum's home list paged as the user pulls it up, against the local forum server (stubs/server
 * ForumEndpoints); and the screens that a push and the app's entries (LunTanAppUtils) open.
 * (Detail, replies, search, posting and the radio: ForumHomeScreenTest, ForumTopicDetailTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own ForumScreens, and
     * the tests reach the local server through its server field.
     */
    @Rule
    public final ForumScreens forum = new ForumScreens();

    @Test
    public void homeListIsNewestFirstAndPagesBelowTheLastTopic() throws Exception {
        // Eleven posts: the page of ten and one more.
        for (long id = 9101; id <= 9106; id++) {
            // deepCopy keeps the stored 9001 row unchanged when the id is overwritten, and each
            // copy keeps every other field of 9001.
            JsonObject topic = forum.server.state().find("forum_topics", "id", "9001").deepCopy();
            topic.addProperty("id", id);
            forum.server.state().table("forum_topics").add(topic);
        }
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ForumListRV list = loaded(home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv));
        // Only ten of the eleven rows arrive at first. Index 9 holds 7002, and 7001 comes only
        // from the load-more page.
        assertEquals(10, list.getDatas().size());
        assertEquals(9106L, list.getDatas().get(0).getId());
        assertEquals(7002L, list.getDatas().get(9).getId());

        ((SmartRefreshLayout) home.findViewById(R.id.sq_item_fragment_forum_home_page_refresh_layout)).autoLoadMore();
        // Load more answers asynchronously, so the test polls until the list grows past ten before
        // it checks the eleventh row.
        MiscTestEnvironment.await(() -> list.getDatas().size() > 10);
        assertEquals(11, list.getDatas().size());
        assertEquals(7001L, list.getDatas().get(10).getId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aHomeListWhoseFirstLoadFailedGetsItsHeaderOnThePullAfter() throws Exception {
        // Reflection reads the server's private endpoints map to keep the original topic-list
        // handler before on() replaces it, so that the wrapper can still delegate to it.
        Field endpoints = LocalServer.class.getDeclaredField("endpoints");
        endpoints.setAccessible(true);
        Endpoint list = ((Map<String, Endpoint>) endpoints.get(forum.server)).get("POST /api/topic/g-t-list");
        AtomicBoolean refused = new AtomicBoolean();
        // getAndSet returns the previous value. The first call sees false and gets a busy reply
        // with state 1, and every later call sees true and gets the original answer.
        forum.server.on("POST", "/api/topic/g-t-list", (request, state) -> refused.getAndSet(true)
                ? list.answer(request, state) : LocalServer.json(200, "{\"state\":1,\"stateInfo\":\"busy\"}"));
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        SmartRefreshLayout refresh = home.findViewById(R.id.sq_item_fragment_forum_home_page_refresh_layout);
        // The pull waits until the refused first load has happened and the layout is back to None,
        // so it starts from an idle layout and not during the failing load.
        MiscTestEnvironment.await(() -> refused.get() && refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        ForumListRV rows = loaded(home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv));
        // the search, labels and ad above the topics
        assertEquals(1, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getHeaderLayoutCount());
    }

    @Test
    public void aForumPushOpensItsTopicAndAReplyPushOpensMyReplies() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to the app's own receivers. pageFlag 2 with a topicId is
        // expected to open that topic's detail screen.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"pageFlag\":2,\"topicId\":9001}"));
        // Idling the main looper runs the receiver, so its startActivity is recorded before the
        // intent is read.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so each later read sees only what
        // the following broadcast started.
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(9001L, topic.getLongExtra(TopicDetailActivity.Companion.getTopicIdKey(), -1));

        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"msgType\":\"duiba_normal_topic_9001\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals(MyReplyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A push without extras opens nothing; an ask-for-help topic's push opens it under its own type.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        // A null result shows the push without extras started no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"pageFlag\":2,\"topicId\":9002,\"genaralTopicType\":1}"));
        ShadowLooper.idleMainLooper();
        // genaralTopicType 1 is expected to open the detail screen with the qiu_zhu type name in
        // its extras.
        assertEquals(app.getString(R.string.lt_topic_type_qiu_zhu), shadowOf(app).getNextStartedActivity()
                .getStringExtra(TopicDetailActivity.Companion.getTopicTypeNameKey()));
    }

    @Test
    public void forumScreensOpenFromTheAppsEntryPoints() {
        // A bare Activity hosts the calls, so each intent they start is recorded on its shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LunTanAppUtils.startForumHomeActivity(activity);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumHomeActivity.class.getName(), home.getComponent().getClassName());

        // The third argument is not checked by any assertion below.
        LunTanAppUtils.openTopicDetail(activity, 9001L, "ignored");
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(9001L, topic.getLongExtra(TopicDetailActivity.Companion.getTopicIdKey(), -1));

        // Writing a post goes through the category screen's implicit intent, which the manifest declares.
        LunTanAppUtils.startTopicSend(activity, "title", "content");
        Intent send = shadowOf(activity).getNextStartedActivity();
        // The send intent is implicit, so a non-null resolveActivity shows that a manifest filter
        // matches it, and the following check names the activity it resolves to.
        assertNotNull(activity.getPackageManager().resolveActivity(send, 0));
        assertEquals(TopicTypeChooseActivity.class.getName(),
                activity.getPackageManager().resolveActivity(send, 0).activityInfo.name);
    }
}
