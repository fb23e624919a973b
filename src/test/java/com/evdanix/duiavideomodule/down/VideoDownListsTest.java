/*
 * Exercises the download screens against one course saved in VideoListDao: course 57 Accounting,
 * with chapter 571 and lectures 5712 and 5714. Each test registers download tasks through the task
 * helper and opens a screen through VideoTransferHelper. It then captures the started intent from
 * the application, builds that activity and reads its adapters, buttons, popup or toasts. The
 * download store in DuiaDownData is shared, so tearDown empties it after every test. Some
 * deletions run off the main thread, so those tests poll until the store is empty.
 */
package com.evdanix.duiavideomodule.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiavideomiddle.bean.Chapters;
import com.evdanix.duiavideomiddle.bean.Course;
import com.evdanix.duiavideomiddle.bean.DownChapters;
import com.evdanix.duiavideomiddle.bean.Lecture;
import com.evdanix.duiavideomiddle.bean.Video;
import com.evdanix.duiavideomiddle.dao.VideoListDao;
import com.evdanix.duiavideomiddle.utils.VideoDownUtils;
import com.evdanix.duiavideomodule.R;
import com.evdanix.duiavideomodule.adapter.VideoCacheManagerAdapter;
import com.evdanix.duiavideomodule.adapter.VideoDownloadedListAdapter;
import com.evdanix.duiavideomodule.adapter.VideoDownloadingAdapter;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.videotransfer.VideoTransferHelper;

import androidx.recyclerview.widget.RecyclerView;

import server.MiscTestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The download lists that VideoTransferHelper opens: finished lectures by chapter, and downloads in progress;
 * the download popup's 全部下载 queues the lectures not yet downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownListsTest {
    /**
     * The application is used both to init helpers and to capture the activities those helpers
     * start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppContextHelper.getInstance().init(app);
        // Free space that the download manager checks before each round: 400 MB.
        ShadowStatFs.registerStats(FileUtils.getSavePath(), 100000, 100000, 100000);
        VideoListDao.recoverInstence();
        // The course tree saved below: chapter Costs holds lectures 5712 and 5714 in orders 1 and
        // 2, so the lists can show lecture names and the popup can tell which lectures exist.
        Video video = new Video();
        video.course = new Course();
        video.course.setId(57);
        video.course.setTitle("Accounting");
        Chapters chapter = new Chapters();
        chapter.setId(571);
        chapter.setCourseId(57);
        chapter.setChapterName("Costs");
        chapter.setChapterOrder(1);
        video.chapters = new ArrayList<>(Collections.singletonList(chapter));
        Lecture lecture = new Lecture();
        lecture.setId(5712);
        lecture.setCourseId(57);
        lecture.setChapterId(571);
        lecture.setLectureName("Fixed costs");
        lecture.setLectureOrder(1);
        Lecture second = new Lecture();
        second.setId(5714);
        second.setCourseId(57);
        second.setChapterId(571);
        second.setLectureName("Variable costs");
        second.setLectureOrder(2);
        video.lectures = new ArrayList<>(java.util.Arrays.asList(lecture, second));
        // Saved under course id 57, the same id the tasks carry and the screens are opened with.
        VideoListDao.getInstence(app).saveData(app, video, 57);
    }

    @After
    public void tearDown() {
        // the download store is shared by the tests of one run
        for (String fileName : new ArrayList<>(DuiaDownData.getDownTasks().keySet())) {
            DuiaDownData.remove2db(fileName);
            DuiaDownData.getDownTasks().remove(fileName);
        }
    }

    /**
     * Registers a download task for one lecture of course 57, chapter 571, with the lecture id as
     * its download url and lecture<id> as its file name and path. The caller sets the status:
     * these tests use 400 for finished downloads and 300 for downloads still in progress, as the
     * lists they open show.
     */
    private DownTaskEntity task(String lectureId, int status) {
        DownTaskEntity task = new DownTaskEntity();
        task.setDownType(99);
        task.setClassArg1(3);
        task.setCourseId(57);
        task.setCourseName("Accounting");
        task.setChapterId(571);
        task.setChapterName("Costs");
        task.setDownUrl(lectureId);
        task.setFileName("lecture" + lectureId);
        task.setFilePath("/tmp/lecture" + lectureId + ".mp4");
        task.setStatus(status);
        task.setStart(30);
        task.setEnd(120);
        // addDown puts the task in the shared store that every list here reads and that tearDown
        // clears.
        DuiaDownData.addDown(task);
        return task;
    }

    @Test
    public void downedListShowsFinishedLecturesByChapter() throws Exception {
        // the lectures of a chapter are read for a signed-in user only
        MiscTestEnvironment.signIn(801);
        task("5712", 400);

        // The helper starts the activity from the application, so the intent is read next from the
        // application's shadow.
        VideoTransferHelper.getInstance().jumpVideoDownedInfoActivity(57, "Accounting");

        Intent started = shadowOf(app).getNextStartedActivity();
        VideoDownloadedActivity activity = Robolectric.buildActivity(VideoDownloadedActivity.class, started).setup().get();
        // Idles the main looper so the work the activity posted while loading its list has run
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Accounting", ((TextView) activity.findViewById(R.id.video_tv_md_title)).getText().toString());
        VideoDownloadedListAdapter adapter = (VideoDownloadedListAdapter) ((com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView)
                activity.findViewById(R.id.video_elv_md_list)).listView.getExpandableListAdapter();
        List<DownChapters> chapters = adapter.getMGroupList();
        assertEquals(1, chapters.size());
        assertEquals("Costs", chapters.get(0).getChapterName());
        assertEquals("Fixed costs", chapters.get(0).getLectures().get(0).lectureName);
        // The row pairs the saved lecture's name with the path of the task registered for it.
        assertEquals("/tmp/lecture5712.mp4", chapters.get(0).getLectures().get(0).downPath);
    }

    /** Both lectures of chapter Costs downloaded: a lecture checked singly, then its chapter or 全选, counts each once. */
    @Test
    public void checkedLecturesAreCountedOnce() throws Exception {
        MiscTestEnvironment.signIn(801);
        task("5712", 400);
        task("5714", 400);
        VideoTransferHelper.getInstance().jumpVideoDownedInfoActivity(57, "Accounting");
        VideoDownloadedActivity activity = Robolectric.buildActivity(VideoDownloadedActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Enters edit mode, where the rows' check controls are used.
        activity.findViewById(R.id.video_tv_md_edit).performClick();
        android.widget.ExpandableListView list = ((com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView)
                activity.findViewById(R.id.video_elv_md_list)).listView;
        TextView all = activity.findViewById(R.id.video_tv_md_all);
        TextView delete = activity.findViewById(R.id.video_tv_md_del);

        // With one of the two lectures checked, the select-all button still reads 全选.
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.iv_mdd_c_state).performClick();
        assertEquals("全选", all.getText().toString());
        // Checking the whole chapter after one of its lectures was already checked must give 2,
        // not 3.
        list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.iv_mdd_group_state).performClick();
        assertEquals("删除(2)", delete.getText().toString());

        // After the chapter is clicked again, lecture 1 is checked and then 全选 is pressed, the
        // count must still be 2.
        list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.iv_mdd_group_state).performClick();
        list.getExpandableListAdapter().getChildView(0, 1, false, null, list).findViewById(R.id.iv_mdd_c_state).performClick();
        all.performClick();
        assertEquals("删除(2)", delete.getText().toString());
    }

    @Test
    public void downingListShowsUnfinishedDownloadsWithProgress() {
        // Lecture 5713 is not in the saved course and no user is signed in; the in-progress list
        // still shows it from the task alone.
        task("5713", 300);

        VideoTransferHelper.getInstance().jumpVideoDowningActivity();

        Intent started = shadowOf(app).getNextStartedActivity();
        VideoDownloadingActivity activity = Robolectric.buildActivity(VideoDownloadingActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.video_rv_mdd_list);
        // Measured and laid out at 480 by 800 so the RecyclerView has a size and binds its rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        VideoDownloadingAdapter adapter = (VideoDownloadingAdapter) list.getAdapter();
        assertEquals(1, adapter.getData().size());
        assertEquals("5713", adapter.getData().get(0).getDownUrl());
        // nothing is downloading, so the bottom button starts them all
        assertEquals("全部开始", ((TextView) activity.findViewById(R.id.video_tv_mdd_allstart)).getText().toString());
    }

    @Test
    public void downloadPopupOpensManagerListingDownloadedCourses() throws Exception {
        VideoDownloadedActivity downed = openDownloadPopup();
        // openDownloadPopup already clicked the more button; the popup must be on screen before
        // its manager entry is clicked.
        assertTrue(downed.getDownpopupWindow().isShowing());
        downed.getDownpopupWindow().getContentView().findViewById(R.id.tv_downpop_manager).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCachManagerActivity.class.getName(), started.getComponent().getClassName());
        VideoCachManagerActivity manager = Robolectric.buildActivity(VideoCachManagerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = manager.findViewById(R.id.video_rv_mc_cachelist);
        VideoCacheManagerAdapter adapter = (VideoCacheManagerAdapter) list.getAdapter();
        // One course, since every registered task belongs to course 57.
        assertEquals(1, adapter.getData().size());
        assertEquals("Accounting", adapter.getData().get(0).getCourseName());
        // Only lecture 5712 has a task, so the course counts one video.
        assertEquals(1, adapter.getData().get(0).getVideoNum());
    }

    @Test
    public void managersEditDeletesTheChosenCourse() throws Exception {
        VideoDownloadedActivity downed = openDownloadPopup();
        downed.getDownpopupWindow().getContentView().findViewById(R.id.tv_downpop_manager).performClick();
        VideoCachManagerActivity manager = Robolectric.buildActivity(VideoCachManagerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView edit = manager.findViewById(R.id.video_tv_mc_edit);
        assertEquals("编辑", edit.getText().toString());
        // In edit mode, a row click picks the course that delete then removes.
        edit.performClick();
        RecyclerView list = manager.findViewById(R.id.video_rv_mc_cachelist);
        // Without a layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        manager.findViewById(R.id.video_tv_mc_del).performClick();

        // The adapter drops the course at once, while its tasks are removed later.
        assertTrue(((VideoCacheManagerAdapter) list.getAdapter()).getData().isEmpty());
        // the course's downloads are deleted on a thread of their own
        MiscTestEnvironment.await(() -> DuiaDownData.getDownTasks().isEmpty());
        assertTrue(DuiaDownData.getDownTasks().isEmpty());
    }

    /** The course's downloads deleted while the manager is left: back on it, no course is listed. */
    @Test
    public void managerBackAfterDeletionElsewhereListsNoCourse() throws Exception {
        VideoDownloadedActivity downed = openDownloadPopup();
        downed.getDownpopupWindow().getContentView().findViewById(R.id.tv_downpop_manager).performClick();
        ActivityController<VideoCachManagerActivity> manager = Robolectric.buildActivity(VideoCachManagerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = manager.get().findViewById(R.id.video_rv_mc_cachelist);
        assertEquals(1, ((VideoCacheManagerAdapter) list.getAdapter()).getData().size());

        // The manager is paused while the course's downloads are removed elsewhere, as if the user
        // had left it.
        manager.pause();
        VideoDownUtils.INSTANCE.deleteDownloadedVideo(57L);
        // Waits for the deletion thread to empty the store before the manager comes back.
        MiscTestEnvironment.await(() -> DuiaDownData.getDownTasks().isEmpty());
        // Resuming must reload the list from the now-empty store; the same RecyclerView reference
        // is read again.
        manager.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((VideoCacheManagerAdapter) list.getAdapter()).getData().isEmpty());
    }

    @Test
    public void downloadPopupQueuesTheLecturesNotYetDownloaded() throws Exception {
        VideoDownloadedActivity downed = openDownloadPopup();
        // 全部下载 in the popup queues every lecture of the course that has no task yet.
        downed.getDownpopupWindow().getContentView().findViewById(R.id.tv_downpop_all).performClick();

        assertTrue(ShadowToast.showedToast("全部课节已加入下载队列"));
        List<String> lectures = new ArrayList<>();
        for (DownTaskEntity queued : DuiaDownData.getDownTasks().values()) {
            lectures.add(queued.getDownUrl());
        }
        // Sorted so the check does not depend on the store's iteration order.
        Collections.sort(lectures);
        // 5712 is the finished task from openDownloadPopup, and 5714 is the lecture the popup
        // queued.
        assertEquals(java.util.Arrays.asList("5712", "5714"), lectures);
    }

    /** The downloaded list of course 57 (lecture 5712 downloaded by user 801) with its more button's popup open. */
    private VideoDownloadedActivity openDownloadPopup() throws Exception {
        MiscTestEnvironment.signIn(801);
        task("5712", 400);
        VideoTransferHelper.getInstance().jumpVideoDownedInfoActivity(57, "Accounting");
        VideoDownloadedActivity downed = Robolectric.buildActivity(VideoDownloadedActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The more button shows the popup; callers reach it through getDownpopupWindow.
        downed.findViewById(R.id.video_ll_md_more).performClick();
        return downed;
    }
}
