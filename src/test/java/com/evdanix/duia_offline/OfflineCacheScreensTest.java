/*
 * Drives the offline cache screens end to end under Robolectric. seed() registers storage stats
 * for the save path, then stores one video task in DuiaDownData and one handout row in the
 * text-download database, both for class 7001. Each test builds OfflineCacheActivity and idles the
 * main looper so its lists fill, then finds rows with row(). The delete tests swap the io
 * scheduler for trampoline before clicking delete and reset RxJavaPlugins at the end. Several
 * tests clear DuiaDownData's task map when done, so their extra tasks do not reach later lists.
 */
package com.evdanix.duia_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassCacheActivity;
import com.evdanix.duia_offline.ui.offlinecache.view.MyClassCacheDownloadingActivity;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.manager.TextDownDbManager;
import com.evdanix.textdown.manager.TextDownInitializer;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.utils.FileUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The offline cache page's downloaded tab lists each cached class with its counts; a class opens
 * its cache screen, whose lectures play from the downloaded file; in the page's edit mode the
 * selected caches are deleted. The caching tab shows the courseware being downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheScreensTest {
    /**
     * Set in seed() before each test; used to build file paths under the app's files directory and
     * to read the play intent.
     */
    private Application app;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().init(app);
        // Gives the save path 100000 blocks in total, free and available, so space queries on that
        // path see room for downloads.
        ShadowStatFs.registerStats(FileUtils.getSavePath(), 100000, 100000, 100000);
        // The video has status 400, which the download test marks as finished. Its file name is
        // the key getDownEntity looks it up by after a delete, and its course name is the row
        // title on the class cache screen.
        DownTaskEntity video = new DownTaskEntity();
        video.setDownType(99);
        video.setClassID("7001");
        video.setClassName("会计基础班");
        video.setCourseId(31);
        video.setCourseName("第一讲 总论");
        video.setChapterName("第一章");
        video.setFileName("cached-7001");
        video.setFilePath(app.getFilesDir() + "/cached-7001");
        video.setDownUrl("7101");
        video.setVideo_videoLength("00:01:30");
        video.setStatus(400);
        DuiaDownData.addDown(video);
        // The handout is stored directly through the DAO with downState 1. Together with the video
        // it makes up the per-class count the first test reads.
        TextDownBean handout = new TextDownBean();
        handout.setClassId(7001);
        handout.setTitle("第一讲讲义");
        handout.setFilePath(app.getFilesDir() + "/handout-7001.pdf");
        handout.setDownState(1);
        TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao().insert(handout);
    }

    /** The row of the cache list whose name is the given one, or null. */
    static View row(ListView list, String name) {
        // Each row is built fresh with getView(i, null, list) instead of reading the ListView's
        // children, so a row is found even if the list was never laid out. A click on it still
        // reaches the listeners the adapter set.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, list);
            TextView title = item.findViewById(R.id.tv_cache_name);
            // Rows without a tv_cache_name view are skipped; contentEquals compares the String
            // with the view's CharSequence text.
            if (title != null && name.contentEquals(title.getText())) return item;
        }
        return null;
    }

    @Test
    public void cachedClassOpensItsLecturesAndALecturePlaysTheFile() {
        OfflineCacheActivity host = Robolectric.buildActivity(OfflineCacheActivity.class).setup().get();
        // Idling runs the work the activity posted to fill the lists before any row is read.
        shadowOf(Looper.getMainLooper()).idle();

        View cached = row((ListView) host.findViewById(R.id.lv_download), "会计基础班");
        // One video task and one handout, as seeded in seed().
        assertEquals("视频1个 课件1个", ((TextView) cached.findViewById(R.id.tv_cache_count)).getText().toString());
        cached.performClick();
        // The click starts the next screen synchronously, so its intent is already recorded on the
        // host's shadow.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MyClassCacheActivity.class.getName(), open.getComponent().getClassName());

        // The class screen is built from the captured intent, so it gets the extras the list put
        // there.
        MyClassCacheActivity screen = Robolectric.buildActivity(MyClassCacheActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        row((ListView) screen.findViewById(R.id.lv_download), "第一讲 总论").performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        // The play intent is matched by its data URI: the package name followed by
        // ://play_land_video.
        assertEquals(app.getPackageName() + "://play_land_video", play.getDataString());
        // Empties the in-memory task map so the seeded video does not show up in the next test's
        // lists.
        DuiaDownData.getDownTasks().clear();
    }

    @Test
    public void editModeDeletesTheSelectedCacheAndAnEmptySelectionOnlyWarns() {
        OfflineCacheActivity host = Robolectric.buildActivity(OfflineCacheActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = host.findViewById(R.id.lv_download);

        // The deletes run on the io scheduler; here they run in line.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ((ViewGroup) host.findViewById(R.id.title_view)).getChildAt(3).performClick(); // 编辑
        // Delete with nothing selected only shows this toast, and no data is removed.
        host.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择需要删除的内容！", ShadowToast.getTextOfLatestToast());

        // In edit mode a row click selects the class rather than opening its screen.
        row(list, "会计基础班").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the button's double-tap guard
        host.findViewById(R.id.tv_delete).performClick();
        // Idling lets the delete's main-thread updates reach the adapter before the lists and
        // stores are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Both stores must lose the class: the handout rows for class 7001 in the database and,
        // below, the video task keyed by its file name.
        assertTrue(TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.ClassId.eq(7001)).list().isEmpty());
        // row() rebuilds views from the adapter, so null here means the class left the adapter's
        // data, not just the screen.
        assertEquals(null, row(list, "会计基础班"));
        assertEquals(null, DuiaDownData.getDownEntity("cached-7001"));
        // Restores the default io scheduler for other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void deletingSeveralSelectedCachesRemovesEachOfThem() {
        // Adds two finished course videos, ids 41 and 42, with classArg1 3 and no class id. Each
        // shows as a row named by its course name.
        for (int id = 41; id <= 42; id++) {
            DownTaskEntity course = new DownTaskEntity();
            course.setDownType(99);
            course.setClassArg1(3);
            course.setCourseId(id);
            course.setCourseName("公开课" + id);
            course.setFileName("course-" + id);
            course.setFilePath(app.getFilesDir() + "/course-" + id);
            course.setDownUrl("" + id);
            course.setStatus(400);
            DuiaDownData.addDown(course);
        }
        // A text download with downType 6 for class 8001. The list shows it under the row 佳课有约,
        // which is selected below together with the two courses.
        TextDownBean teacherPdf = new TextDownBean();
        teacherPdf.setDownType(6);
        teacherPdf.setClassId(8001);
        teacherPdf.setFilePath(app.getFilesDir() + "/teacher.pdf");
        teacherPdf.setDownState(1);
        TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao().insert(teacherPdf);
        OfflineCacheActivity host = Robolectric.buildActivity(OfflineCacheActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = host.findViewById(R.id.lv_download);

        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ((ViewGroup) host.findViewById(R.id.title_view)).getChildAt(3).performClick(); // 编辑
        // All three rows are selected before any idling. The single 500 ms wait that follows
        // covers the delete button's guard.
        for (String name : new String[]{"公开课41", "公开课42", "佳课有约"}) row(list, name).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        host.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each selected entry is gone: both course tasks by file name, and the teacher row from
        // the list.
        assertEquals(null, DuiaDownData.getDownEntity("course-41"));
        assertEquals(null, DuiaDownData.getDownEntity("course-42"));
        assertEquals(null, row(list, "佳课有约"));
        RxJavaPlugins.reset();
        DuiaDownData.getDownTasks().clear();
    }

    @Test
    public void cachingTabShowsTheRunningCoursewareAndOpensItsList() {
        // The text-download side is initialised before the activity reads it in this test.
        TextDownInitializer.init();
        DownTaskEntity running = new DownTaskEntity();
        running.setDownType(10);
        running.setClassID("7002");
        running.setCourseName("第二讲 会计要素");
        running.setFileName("running-7002");
        running.setFilePath(app.getFilesDir() + "/running-7002");
        running.setDownUrl("7102");
        running.setStatus(200);
        // 524288 of 1048576 bytes done; the caching tab shows this as 0.5M/1.0M.
        running.setStart(512 * 1024);
        running.setEnd(1024 * 1024);
        DuiaDownData.addDown(running);
        // Removing the seeded video leaves the running courseware as the only task, so the caching
        // tab shows it alone.
        DuiaDownData.getDownTasks().remove("cached-7001");

        OfflineCacheActivity host = Robolectric.buildActivity(OfflineCacheActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("第二讲 会计要素", ((TextView) host.findViewById(R.id.tv_class_cache_name)).getText().toString());
        assertEquals("0.5M/1.0M", ((TextView) host.findViewById(R.id.tv_class_cache_size)).getText().toString());
        // The video section stays hidden; the class section is the one that opens the downloading
        // list.
        assertEquals(View.GONE, host.findViewById(R.id.rl_video_layout).getVisibility());
        host.findViewById(R.id.rl_class_layout).performClick();
        assertEquals(MyClassCacheDownloadingActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        DuiaDownData.getDownTasks().clear();
    }
}
