package com.evdanix.duiba.luntan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evdanix.duiba.base_core.http.OnHttpResponseListenner;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.TopicTypeChooseActivity;
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo;
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail;
import com.evdanix.duiba.luntan.topicdetail.module.TopicDetailModuleImpl;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral;
import com.evdanix.duiba.luntan.topiclist.module.TopicListModuleImp;
import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The forum's jobs through its own modules and HTTP layer, against the local forum server
 * (stubs/server ForumEndpoints): the home list's paging and collections; and the screens
 * LunTanAppUtils opens. (Detail, replies, search, posting and the radio: ForumHomeScreenTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** A screen whose lifecycle the requests are bound to, as the forum's screens do. */
    public static class Host extends RxAppCompatActivity {
    }

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        MiscTestEnvironment.init(app);
        // What the app's start does for the forum (AppInitializer calls it).
        LunTanAppUtils.ininApplication(app);
    }

    /** Collects what a list request hands its listener. */
    private static final class ListResult<T> implements OnHttpResponseListenner2<List<T>> {
        final AtomicReference<List<T>> data = new AtomicReference<>();
        volatile boolean done;

        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onSuccsess(List<T> list) {
            data.set(list);
            done = true;
        }

        @Override
        public void onFailure(List<T> list, Throwable throwable) {
            done = true;
        }
    }

    private static <T> List<T> await(ListResult<T> result) throws InterruptedException {
        MiscTestEnvironment.await(() -> result.done);
        assertTrue("no answer", result.done);
        return result.data.get();
    }

    private static TopicGeneralDetail detail(RxAppCompatActivity activity, long userId, long topicId) throws InterruptedException {
        AtomicReference<TopicGeneralDetail> detail = new AtomicReference<>();
        new TopicDetailModuleImpl().getTopicDetail(userId, topicId, activity, new OnHttpResponseListenner<TopicGeneralDetail>() {
            @Override
            public void onSuccsess(TopicGeneralDetail data) {
                detail.set(data);
            }

            @Override
            public void onFailure(TopicGeneralDetail data, Throwable throwable) {
            }
        });
        MiscTestEnvironment.await(() -> detail.get() != null);
        return detail.get();
    }

    @Test
    public void homeListIsNewestFirstAndPagesBelowTheLastTopic() throws Exception {
        ListResult<TopicGeneral> first = new ListResult<>();
        new TopicListModuleImp().getGeneralTopicListByUserAndTopic(77L, 1L, 0L, 2, 0, 0L, first, 0L);
        List<TopicGeneral> page = await(first);
        assertEquals(2, page.size());
        assertEquals(9002L, page.get(0).getId());
        assertEquals("考前一个月怎么复习", page.get(1).getTitle());

        ListResult<TopicGeneral> next = new ListResult<>();
        new TopicListModuleImp().getGeneralTopicListByUserAndTopic(77L, 1L, 9001L, 2, 0, 0L, next, 0L);
        List<TopicGeneral> rest = await(next);
        assertEquals(2, rest.size());
        assertEquals(8004L, rest.get(0).getId());
    }

    @Test
    public void aCollectedTopicIsInTheUsersCollectionsUntilItIsCancelled() throws Exception {
        RxAppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        AtomicReference<Boolean> collected = new AtomicReference<>();
        new TopicDetailModuleImpl().collectTopic2(88L, 9001L, activity, new OnHttpResponseListenner<Object>() {
            @Override
            public void onSuccsess(Object data) {
                collected.set(true);
            }

            @Override
            public void onFailure(Object data, Throwable throwable) {
                collected.set(false);
            }
        });
        MiscTestEnvironment.await(() -> collected.get() != null);
        assertTrue(collected.get());

        ListResult<TopicGeneral> result = new ListResult<>();
        new TopicListModuleImp().getCollectedGeneralTopicListByUser(88L, 1L, 0L, 10, result);
        List<TopicGeneral> collections = await(result);
        assertEquals(1, collections.size());
        assertEquals(9001L, collections.get(0).getId());
        assertEquals(1, detail(activity, 88L, 9001L).isCollect());

        // collected no more
        AtomicReference<Boolean> cancelled = new AtomicReference<>();
        new TopicDetailModuleImpl().unlikeTopic(88L, 9001L, activity, new OnHttpResponseListenner<Object>() {
            @Override
            public void onSuccsess(Object data) {
                cancelled.set(true);
            }

            @Override
            public void onFailure(Object data, Throwable throwable) {
                cancelled.set(false);
            }
        });
        MiscTestEnvironment.await(() -> cancelled.get() != null);
        assertTrue(cancelled.get());
        assertEquals(0, detail(activity, 88L, 9001L).isCollect());
    }

    @Test
    public void aRadioTopicIsPraisedOncePerUser() throws Exception {
        RxAppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        for (int i = 0; i < 2; i++) {
            AtomicReference<PraiseTopicResInfo> praised = new AtomicReference<>();
            new TopicDetailModuleImpl().getPraiseList(88L, 9003L, activity, new OnHttpResponseListenner2<PraiseTopicResInfo>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onSuccsess(PraiseTopicResInfo data) {
                    praised.set(data);
                }

                @Override
                public void onFailure(PraiseTopicResInfo data, Throwable throwable) {
                }
            });
            MiscTestEnvironment.await(() -> praised.get() != null);
            assertEquals(13, praised.get().getUpNum());
        }
        assertEquals(1, detail(activity, 88L, 9003L).isPraise());
    }

    @Test
    public void onlyItsWriterDeletesAReply() throws Exception {
        RxAppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        for (long user : new long[]{501L, 502L}) {
            AtomicReference<Boolean> deleted = new AtomicReference<>();
            // The detail page's bridge deletes reply 1 of topic 9001: 502 wrote it, 501 may not.
            new TopicDetailModuleImpl().deleteTopic(user, 1L, activity, new OnHttpResponseListenner<Object>() {
                @Override
                public void onSuccsess(Object data) {
                    deleted.set(true);
                }

                @Override
                public void onFailure(Object data, Throwable throwable) {
                    deleted.set(false);
                }
            });
            MiscTestEnvironment.await(() -> deleted.get() != null);
            assertEquals(user == 502L, deleted.get());
        }
        assertNull(server.state().find("forum_replies", "id", "1"));
        assertEquals(0, detail(activity, 88L, 9001L).getReplyNum());
    }

    @Test
    public void aForumPushOpensItsTopicAndAReplyPushOpensMyReplies() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"pageFlag\":2,\"topicId\":9001}"));
        ShadowLooper.idleMainLooper();
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(9001L, topic.getLongExtra(TopicDetailActivity.Companion.getTopicIdKey(), -1));

        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"msgType\":\"duiba_normal_topic_9001\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals(MyReplyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forumScreensOpenFromTheAppsEntryPoints() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LunTanAppUtils.startForumHomeActivity(activity);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumHomeActivity.class.getName(), home.getComponent().getClassName());

        LunTanAppUtils.openTopicDetail(activity, 9001L, "ignored");
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(9001L, topic.getLongExtra(TopicDetailActivity.Companion.getTopicIdKey(), -1));

        // Writing a post goes through the category screen's implicit intent, which the manifest declares.
        LunTanAppUtils.startTopicSend(activity, "title", "content");
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getPackageManager().resolveActivity(send, 0));
        assertEquals(TopicTypeChooseActivity.class.getName(),
                activity.getPackageManager().resolveActivity(send, 0).activityInfo.name);
    }
}
