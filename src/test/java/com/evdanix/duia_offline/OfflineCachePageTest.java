/*
 * End-to-end Robolectric tests that fill the offline cache through the real download paths and
 * then open the cache page from the main screen. setUp starts a LocalServer, registers the video
 * content provider, reports Wi-Fi and free space, clears preferences and signs in user 1001.
 * tearDown stops the player, cancels the player's timer task, deletes every download and clears
 * the text-download tables, since these are shared by all tests of a run. The video test drives
 * the player's Flutter lecture list through fromList and downloads from the full-screen menu. The
 * PDF test adds a question-bank export to TextDownManager directly. openCachePage reaches the page
 * through the me tab, following the intent that tab starts.
 */
package com.evdanix.duia_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.duia_offline.ui.offlinecache.view.TkSkuPdfActivity;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.duiavideomiddle.base.DuiaContentProvider;
import com.evdanix.duiavideomiddle.dao.VideoListDao;
import com.evdanix.duiavideomiddle.hepler.VideoHelper;
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer;
import com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView;
import com.evdanix.duiavideomodule.DuiaVideoPlayerActivity;
import com.evdanix.duiavideomodule.down.VideoDownloadedActivity;
import com.evdanix.duiavideomodule.viewmodel.VideoPlayerTimeTask;
import com.evdanix.frame.FrameHelper;
import com.evdanix.qbank.utils.OpenPdfActivity;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.manager.TextDownDbManager;
import com.evdanix.textdown.manager.TextDownManager;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.videotransfer.entity.VideoCustomController;
import com.google.gson.JsonParser;
import com.shizhefei.view.indicator.FixedIndicatorView;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The me tab's 课程缓存 opens the offline cache page, whose downloaded tab lists what a signed-in
 * user downloaded: a lecture downloaded from the player's full-screen menu is listed by its course
 * and plays again, and a finished question-bank PDF opens in the question bank's viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCachePageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    /**
     * Held in a field so that tearDown can stop and destroy the player even when an assertion
     * fails partway through.
     */
    private ActivityController<DuiaVideoPlayerActivity> player;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // Registers DuiaContentProvider under the app's authority, so video data goes through it
        // as it does in the app.
        Robolectric.setupContentProvider(DuiaContentProvider.class, "com.evdanix.ssx.app_ssx.duiavideoprovider");
        VideoListDao.recoverInstence();
        ShadowStatFs.registerStats(FileUtils.getSavePath(), 100000, 100000, 100000);
        // Wi-Fi is reported connected, so downloads can run here, unlike the offline setup of the
        // downloading tests.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Clears saved preferences, so settings left by earlier tests do not change what the page
        // shows.
        SPUtils.getInstance().clear();
        MiscTestEnvironment.signIn(1001);
    }

    @After
    public void tearDown() throws Exception {
        if (player != null) player.pause().stop().destroy();
        VideoPlayerTimeTask.INSTANCE.cancleTimeTask();
        // The keys are copied to an array first, because deleting tasks while iterating the live
        // key set could fail.
        for (String fileName : DuiaDownData.getDownTasks().keySet().toArray(new String[0])) {
            DuiaDownManager.getInstance().delete(fileName);
        }
        // the download tables are shared by the tests of one run
        TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao().deleteAll();
        TextDownDbManager.getInstance().getDaoSession().getTextDownTaskInfoDao().deleteAll();
        // signIn(0) undoes the user set in setUp, so later tests do not inherit it.
        MiscTestEnvironment.signIn(0);
        server.close();
    }

    /** The main screen's me tab, its 课程缓存 tapped: the offline cache page with its downloaded tab shown. */
    private OfflineCacheActivity openCachePage() {
        FrameHelper.setSkuId(app, 1);
        SSXMainActivity main = Robolectric.buildActivity(SSXMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // getTabAt(4) selects the me tab; the looper is idled so its fragment is attached before
        // tv_course_cache is looked up.
        main.tabLayout.getTabAt(4).select();
        ShadowLooper.idleMainLooper();
        main.findViewById(com.evdanix.ssx.app_ssx.R.id.tv_course_cache).performClick();
        // The page is built from the intent the main screen started, so its extras match a real
        // tap.
        Intent started = shadowOf(main).getNextStartedActivity();
        OfflineCacheActivity page = Robolectric.buildActivity(OfflineCacheActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // pairs must hold alternating keys and values; with an odd count, the last read of pairs[i
        // + 1] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** What the Flutter lecture list sends to the player: an action and its content. */
    private static void fromList(int action, Object content) {
        // The call is delivered as if Dart had sent it on the cached engine's method channel; the
        // result callbacks ignore the answer.
        FlutterEngineCache.getInstance().get("vieoHomeEngine").getDartExecutor()
                .handleMessageFromDart("com.evdanix.flutter.flutter_module_video/method",
                        new MethodCall("weChat", map("action", action, "content", content)), new MethodChannel.Result() {
                            public void success(Object result) { }
                            public void error(String code, String message, Object details) { }
                            public void notImplemented() { }
                        });
        // Idling lets the main-thread work the call triggers finish before the next step.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lectureDownloadedInThePlayerPlaysAgainFromTheCache() throws Exception {
        // One lecture with a single line entry, whose video path is served by the handler
        // registered just below.
        server.state().table("video_lectures").add(JsonParser.parseString("{\"courseId\": 3301, \"lectureId\": 330101, \"lines\": {\"1\": ["
                + "{\"videoDefinition\": 2, \"videoDefinitionName\": \"高清\", \"videoUrl\": \"http://video.test.learnhub.example/330101/480.mp4\"}]}}").getAsJsonObject());
        server.on("GET", "/330101/480.mp4", (request, state) -> new MockResponse().setBody("lecture 330101 video bytes"));

        // The player, with the course outline and a lecture picked in its Flutter list (on an
        // engine of its own, not one that an earlier test of the run left cached).
        FlutterEngineCache.getInstance().remove("vieoHomeEngine");
        VideoHelper.getInstance().gotoVideoPlay(new VideoCustomController(3301, 0, 0));
        player = Robolectric.buildActivity(DuiaVideoPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The same lecture map goes in the outline and in the second call, so the ids of the
        // picked lecture match the outline.
        Map<String, Object> lecture = map("id", 330101, "courseId", 3301, "chapterId", 33011, "lectureName", "Lecture 1: Costs",
                "lectureOrder", 1, "videoLength", "10:00");
        // The first call carries the course, its chapters and its lectures; the second carries
        // only the lecture to play.
        fromList(112, map("course", map("id", 3301, "title", "Cost accounting", "image", "a.png"),
                "chapters", Arrays.asList(map("id", 33011, "courseId", 3301, "chapterName", "Chapter 1", "chapterOrder", 1)),
                "lectures", Arrays.asList(lecture)));
        fromList(101, lecture);
        // Full screen, its menu's 下载 item, then 全部下载 in the download list.
        DuiaVideoPlayer video = (DuiaVideoPlayer) player.get().getGSYVideoPlayer().getCurrentPlayer();
        video.findViewById(com.evdanix.duiavideomiddle.R.id.fullscreen).performClick();
        ShadowLooper.idleMainLooper();
        // Going full screen swaps the current player, so getCurrentPlayer is read again to reach
        // the full-screen instance and its menu button.
        DuiaVideoPlayer full = (DuiaVideoPlayer) player.get().getGSYVideoPlayer().getCurrentPlayer();
        full.findViewById(com.evdanix.duiavideomiddle.R.id.iv_more).performClick();
        RecyclerView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.evdanix.duiavideomiddle.R.id.rv_control);
        // The popup's RecyclerView is measured and laid out by hand, because no layout pass runs
        // for it here; without this, getChildAt(1) would have no child to click.
        menu.measure(0, 0);
        menu.layout(0, 0, 1920, 400);
        menu.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow downloads = shadowOf(app).getLatestPopupWindow();
        downloads.getContentView().findViewById(com.evdanix.duiavideomodule.R.id.video_table_down_all).performClick();
        // Waits until a task reaches status 400 before opening the page; nothing else waits for
        // the download.
        MiscTestEnvironment.await(() -> DuiaDownData.getDownTasks().values().stream().anyMatch(task -> task.getStatus() == 400));

        OfflineCacheActivity page = openCachePage();
        FixedIndicatorView tabs = page.findViewById(R.id.view_indicator);
        // The three tab labels are joined so that a single assertion checks both their text and
        // their order.
        assertEquals("已下载 下载中 缓存中", ((TextView) tabs.getItemView(0)).getText() + " "
                + ((TextView) tabs.getItemView(1)).getText() + " " + ((TextView) tabs.getItemView(2)).getText());
        // The course row is looked up by the course title sent in the outline.
        View course = OfflineCacheScreensTest.row((ListView) page.findViewById(R.id.lv_download), "Cost accounting");
        assertEquals("视频1个", ((TextView) course.findViewById(R.id.tv_cache_count)).getText().toString());
        // Earlier starts are cleared, so the next intent read is the one this tap makes.
        shadowOf(app).clearNextStartedActivities();
        course.performClick();
        VideoDownloadedActivity downed = Robolectric.buildActivity(VideoDownloadedActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        HeaderPinnedExpandableListView chapters = downed.findViewById(com.evdanix.duiavideomodule.R.id.video_elv_md_list);
        // listView is the pinned-header view's inner list; getChildView builds the first chapter's
        // first lecture row without a layout pass.
        ExpandableListAdapter adapter = chapters.listView.getExpandableListAdapter();
        shadowOf(app).clearNextStartedActivities();
        adapter.getChildView(0, 0, true, null, chapters.listView)
                .findViewById(com.evdanix.duiavideomodule.R.id.video_mdd_cl_item).performClick();

        Intent play = shadowOf(app).getNextStartedActivity();
        // The replay intent is identified by its data string rather than by a component, so that
        // string and its videoData extra are what is checked.
        assertEquals(app.getPackageName() + "://play_video", play.getDataString());
        assertEquals(330101, ((VideoCustomController) play.getParcelableExtra("videoData")).getLectureId());
    }

    @Test
    public void finishedQuestionBankPdfShowsInTheCacheAndOpens() throws Exception {
        // The server answers the export path with a minimal PDF body.
        server.on("GET", "/exports/wrong-3.pdf", (request, state) -> new MockResponse().setBody("%PDF-1.4\n%%EOF\n"));
        // A wrong-question export as the question bank hands it to the download (ExportDialogHelper).
        TextDownTaskInfo export = new TextDownTaskInfo();
        export.setDownloadUrl("http://tiku.test.learnhub.example/exports/wrong-3.pdf");
        export.setFilePath(new File(app.getCacheDir(), "qbank_pdf/1/错题3道.pdf").getPath());
        export.setTitle("错题3道");
        export.setFileName("错题3道");
        export.setSkuCode(1);
        export.setSkuName("初级会计");
        export.setDownType(4);
        // getInstance is called before the static addTask, so the manager exists when the task is
        // added.
        TextDownManager.getInstance();
        TextDownManager.addTask(export);
        // Waits for state 2 on the export before opening the page, which lists only downloads it
        // takes as finished.
        MiscTestEnvironment.await(() -> export.getState() == 2);

        OfflineCacheActivity page = openCachePage();
        // The question-bank PDFs are grouped under one row named by the SKU name followed by 错题下载.
        View pdfs = OfflineCacheScreensTest.row((ListView) page.findViewById(R.id.lv_download), "初级会计 错题下载");
        assertEquals("讲义1个", ((TextView) pdfs.findViewById(R.id.tv_cache_count)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        pdfs.performClick();
        // This start is read from the page's own shadow, while the other starts are read from the
        // application's.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(TkSkuPdfActivity.class.getName(), opened.getComponent().getClassName());
        TkSkuPdfActivity list = Robolectric.buildActivity(TkSkuPdfActivity.class, opened).setup().get();
        ListView titles = list.findViewById(R.id.lv_pdf);
        assertEquals("错题3道", titles.getAdapter().getItem(0));
        shadowOf(app).clearNextStartedActivities();
        // performItemClick with position 0 fires the list's item listener without needing a
        // laid-out row view.
        titles.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(OpenPdfActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(export.getFilePath(), viewer.getStringExtra("filePath"));
        // The path passed to the viewer must point at the file the download wrote.
        assertTrue(new File(export.getFilePath()).isFile());
    }
}
