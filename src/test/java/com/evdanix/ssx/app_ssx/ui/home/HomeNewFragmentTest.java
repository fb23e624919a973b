package com.evdanix.ssx.app_ssx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.frame.FrameHelper;
import com.evdanix.qbank.ui.chapter.QbankLv2ChapterActivity;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The home tab of a returning user: the main screen selects the saved sku at its start, so the
 * home shows that sku's functions and public classes of today without a pick; the home's taps and
 * pull-to-refresh reach the main screen; a class booked there counts once; its forum block shows the
 * labels and the certificate posts of the sku's group, the posts from the forum's https test host;
 * signed in, a chapter of its question-bank block opens on that chapter's papers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest {

    private LocalServer server;
    private ActivityController<SSXMainActivity> controller;
    private SSXMainActivity main;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        MiscTestEnvironment.signIn(0);
        // the exam subject (sku) chosen at an earlier start
        FrameHelper.setSkuId(RuntimeEnvironment.getApplication(), 1);
    }

    private void startMain() {
        controller = Robolectric.buildActivity(SSXMainActivity.class).setup();
        main = controller.get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        server.close();
    }

    @Test
    public void theSavedSkusHomeIsListedAtTheStartAndPullToRefreshEnds() throws Exception {
        startMain();
        RecyclerView home = main.findViewById(R.id.rv_home_content);
        MiscTestEnvironment.await(() -> home.isShown() && functionCount(home) > 0);
        assertTrue(home.isShown());
        assertTrue(texts(home).contains("公开课"));

        home.scrollToPosition(3);
        MiscTestEnvironment.await(() -> liveList(home) != null && liveList(home).getAdapter() != null
                && liveList(home).getAdapter().getItemCount() > 0);
        RecyclerView lives = liveList(home);
        // sku 1 has one class today (public_classes.json); the classes of later days are not listed
        assertEquals(1, lives.getAdapter().getItemCount());
        assertTrue(texts(lives).contains("Cost accounting in an hour"));

        SmartRefreshLayout refresh = main.findViewById(R.id.ssx_home_refresh);
        assertTrue(refresh.autoRefresh());
        ShadowLooper.idleMainLooper(); // the refresh starts (and may end in the same turn)
        MiscTestEnvironment.await(() -> refresh.getState() == RefreshState.None);
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void aHomeFunctionsTapSelectsTheCoursesTab() throws Exception {
        startMain();
        tapFunctionAndAwaitTab("公开课", 2);
    }

    /** sku 1 has teaching material (teach_materials.json): the main screen's material tab shows, and so does the home's 教材. */
    @Test
    public void theTeachingMaterialFunctionSelectsTheMaterialTab() throws Exception {
        startMain();
        tapFunctionAndAwaitTab("教材", 3);
    }

    private void tapFunctionAndAwaitTab(String name, int tab) throws Exception {
        RecyclerView home = main.findViewById(R.id.rv_home_content);
        MiscTestEnvironment.await(() -> texts(home).contains(name));
        RecyclerView functions = home.findViewById(R.id.ssx_rv_home_functions);
        for (int i = 0; i < functions.getChildCount(); i++) {
            if (texts(functions.getChildAt(i)).contains(name)) {
                functions.getChildAt(i).performClick();
            }
        }
        for (int i = 0; i < 20 && main.tabLayout.getSelectedTabPosition() != tab; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(tab, main.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void aClassBookedOnTheHomeCountsOnceThoughTappedTwice() throws Exception {
        MiscTestEnvironment.signIn(1001);
        server.state().table("public_classes").add(new Gson().fromJson("{\"id\":905,\"skuId\":\"1\",\"title\":\"Evening review\","
                + "\"dayOffset\":0,\"startTime\":\"23:59\",\"endTime\":\"23:59\",\"liveId\":\"L905\",\"subscribeBase\":30,"
                + "\"teacherName\":\"Li\",\"redpackNotice\":0}", JsonObject.class));
        startMain();
        RecyclerView home = main.findViewById(R.id.rv_home_content);
        MiscTestEnvironment.await(() -> {
            home.scrollToPosition(3);
            return liveList(home) != null && liveList(home).getChildCount() == 2;
        });
        View row = liveList(home).getChildAt(1);
        assertTrue(texts(row).contains("30人预约"));

        // a quick double tap: both bookings reach the server before the list is loaded again
        int toasts = ShadowToast.shownToastCount();
        row.findViewById(R.id.ssx_item_tv_control).performClick();
        row.findViewById(R.id.ssx_item_tv_control).performClick();
        MiscTestEnvironment.await(() -> ShadowToast.shownToastCount() >= toasts + 2
                && texts(liveList(home).getChildAt(1)).contains("已预约"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(liveList(home).getChildAt(1)).contains("31人预约"));
    }

    /** The planner prompt (bottom sheet C for user 1001) shows again on a main screen opened again in the same process. */
    @Test
    public void aMainScreenOpenedAgainShowsThePlannerPromptAgain() throws Exception {
        MiscTestEnvironment.signIn(1001);
        startMain();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FocusOnLearningPlannerDialogC"));
        controller.pause().stop().destroy();
        startMain();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FocusOnLearningPlannerDialogC"));
    }

    /** The planner's status query fails (as with no network): the home keeps the ask-teacher button hidden and does not crash. */
    @Test
    public void aFailedAskTeacherQueryKeepsTheButtonHidden() throws Exception {
        MiscTestEnvironment.signIn(1001);
        boolean[] asked = new boolean[1];
        server.on("POST", "/users/wechat/status", (request, state) -> {
            asked[0] = true;
            return LocalServer.json(500, "{}");
        });
        // as on a device, an error that reaches the main thread's handler ends the app
        Thread.UncaughtExceptionHandler crash = Thread.currentThread().getUncaughtExceptionHandler();
        Throwable[] crashed = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> crashed[0] = error);
        try {
            startMain();
            MiscTestEnvironment.await(() -> asked[0]);
            Thread.sleep(200); // its answer reaches the main looper
            ShadowLooper.idleMainLooper();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(crash);
        }
        assertNull(crashed[0]);
        assertEquals(View.GONE, main.findViewById(R.id.tv_ask_teacher).getVisibility());
    }

    /** A sku picked on the home head and the main screen left at once: the live tips that the pick scheduled do not run on the closed home. */
    @Test
    public void leavingRightAfterASkuPickDoesNotCrash() throws Exception {
        server.state().table("public_classes").clear(); // no class is live, so no tips drawer is open
        startMain();
        RecyclerView home = main.findViewById(R.id.rv_home_content);
        MiscTestEnvironment.await(() -> functionCount(home) > 0);
        main.findViewById(R.id.lv_sku_switch).performClick();
        PopupWindow skus = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup picks = skus.getContentView().findViewById(R.id.ssx_fl_subjects);
        picks.getChildAt(1).performClick();
        controller.pause().stop().destroy();
        Thread.sleep(1300); // the tips' one-second guard reads the wall clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        startMain(); // the screen that tearDown closes
    }

    private static int functionCount(View home) {
        RecyclerView functions = home.findViewById(R.id.ssx_rv_home_functions);
        return functions == null ? 0 : functions.getChildCount();
    }

    /** The start's subject (sku 1's subject 11) picks the home's question-bank block: its predicted papers, chapters and exam. */
    @Test
    public void theSubjectsQuestionBankBlockAndExamCountdownShow() throws Exception {
        String rows = "[{\"subId\":\"11\",\"id\":111,\"name\":\"第一章 总论\",\"kind\":\"chapter\",\"paperIds\":[\"41\"]},"
                + "{\"subId\":\"11\",\"id\":112,\"kind\":\"paper\",\"type\":16,\"paperIds\":[\"5\"]},"
                + "{\"subId\":\"11\",\"id\":113,\"kind\":\"exam\",\"date\":\"" + LocalDate.now().plusDays(10) + "\",\"cityCode\":0}]";
        for (JsonElement row : JsonParser.parseString(rows).getAsJsonArray()) {
            server.state().table("qbank_chapters").add(row.getAsJsonObject());
        }
        startMain();
        RecyclerView home = main.findViewById(R.id.rv_home_content);
        MiscTestEnvironment.await(() -> {
            home.scrollToPosition(5);
            return texts(home).contains("总论") && texts(home).contains("模拟试卷一");
        });
        assertTrue(texts(home.findViewById(R.id.rv_home_qbank_chapters)).contains("总论"));
        assertTrue(texts(home.findViewById(R.id.rv_home_qbank_history_test)).contains("模拟试卷一"));

        // ten days before the exam the countdown pops up on the home, with the subject
        Fragment content = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeNewFragment) {
                content = tab.getChildFragmentManager().findFragmentByTag("homeContentNative");
            }
        }
        FragmentManager popups = content.getChildFragmentManager();
        MiscTestEnvironment.await(() -> popups.findFragmentByTag("ExamCountdownDialog") != null);
        View countdown = popups.findFragmentByTag("ExamCountdownDialog").getView();
        assertEquals("10", ((TextView) countdown.findViewById(R.id.ssx_distance_left_value)).getText().toString());
        assertTrue(texts(countdown).contains("实务"));
    }

    /** The bank lists sku 1's subjects (their names are saved); the home's subject 11 stays the bank's, and its chapter opens. */
    @Test
    public void aSignedInChapterTapInTheBlockListsThatChaptersPapers() throws Exception {
        MiscTestEnvironment.signIn(1001);
        Application app = RuntimeEnvironment.getApplication();
        server.state().table("qbank_chapters").add(JsonParser.parseString("{\"subId\":\"11\",\"id\":111,\"name\":\"第一章 总论\","
                + "\"kind\":\"chapter\",\"paperIds\":[\"41\"]}").getAsJsonObject());
        server.state().table("qbank_subjects").add(JsonParser.parseString("{\"skuId\":\"1\",\"id\":11,\"subName\":\"实务\"}").getAsJsonObject());
        server.state().table("qbank_subjects").add(JsonParser.parseString("{\"skuId\":\"1\",\"id\":12,\"subName\":\"经济法\"}").getAsJsonObject());
        startMain();
        RecyclerView home = main.findViewById(R.id.rv_home_content);
        MiscTestEnvironment.await(() -> {
            home.scrollToPosition(5);
            return texts(home).contains("总论") && FrameHelper.subjectName(app, 1, 12) != null;
        });
        assertEquals("经济法", FrameHelper.subjectName(app, 1, 12));

        ((RecyclerView) home.findViewById(R.id.rv_home_qbank_chapters)).getChildAt(0).findViewById(R.id.cv_home_chapter_item).performClick();
        Intent[] opened = new Intent[1];
        MiscTestEnvironment.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            opened[0] = next != null && next.getComponent().getClassName().equals(QbankLv2ChapterActivity.class.getName()) ? next : opened[0];
            return opened[0] != null;
        });
        QbankLv2ChapterActivity chapter = Robolectric.buildActivity(QbankLv2ChapterActivity.class, opened[0]).setup().get();
        RecyclerView papers = chapter.findViewById(com.evdanix.qbank.R.id.qbank_rc_chapter_test_lev2);
        MiscTestEnvironment.await(() -> papers.getAdapter().getItemCount() > 0);
        papers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        papers.layout(0, 0, 1080, 1920);
        assertTrue(texts(papers).contains("判断题练习"));
    }

    @Test
    public void theForumBlockShowsTheGroupsLabelsAndCertificatePosts() throws Exception {
        server.state().table("forum_topics").add(new Gson().fromJson("{\"id\":9100,\"gid\":1,\"cate\":\"shaizheng\","
                + "\"title\":\"晒证：中级也拿下了\",\"user\":{\"id\":504,\"username\":\"小周\"},\"viewNum\":3,"
                + "\"createTime\":1765900000000}", JsonObject.class));
        server.state().table("forum_topics").add(new Gson().fromJson("{\"id\":9101,\"gid\":2,\"cate\":\"shaizheng\","
                + "\"title\":\"晒证：另一个考试\",\"user\":{\"id\":505,\"username\":\"小吴\"},\"viewNum\":1,"
                + "\"createTime\":1765900000000}", JsonObject.class));
        startMain();
        RecyclerView home = main.findViewById(R.id.rv_home_content);

        // the forum block is the list's row 6, scrolled to as the rows above it fill
        MiscTestEnvironment.await(() -> {
            home.scrollToPosition(6);
            return certificates(home) != null && certificates(home).getAdapter() != null
                    && ((RecyclerView) home.findViewById(R.id.rv_home_bbs_module)).getAdapter() != null;
        });

        // group 1's certificate posts, newest first: the one just added, then the seeded one
        RecyclerView certificates = certificates(home);
        assertEquals(2, certificates.getAdapter().getItemCount());
        certificates.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        certificates.layout(0, 0, 1080, 1920);
        assertTrue(texts(certificates.getChildAt(0)).contains("晒证：中级也拿下了"));
        assertTrue(texts(certificates.getChildAt(1)).contains("晒证：初级会计证书到手"));

        // the category grid: group 1's four labels (forum_labels), not another group's
        RecyclerView labels = home.findViewById(R.id.rv_home_bbs_module);
        assertEquals(4, labels.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, labels.getVisibility());
        assertTrue(texts(labels).contains("求助"));
    }

    private static RecyclerView certificates(View root) {
        return root.findViewById(R.id.rv_home_bbs_certificate);
    }

    private static RecyclerView liveList(View root) {
        return root.findViewById(R.id.ssx_rv_home_live);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
