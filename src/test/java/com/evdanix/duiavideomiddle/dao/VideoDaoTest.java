/*
 * Tests two stores used by the player: VideoListDao for a course's chapters and lectures, and
 * UploadBeanOprDao for per-user watch records. The helpers build a Video for course 7. Its chapter
 * 1 has order 2 and chapter 2 has order 1, so play order puts chapter 2 first; lectures are given
 * by id, chapter and in-chapter order. Each VideoListDao test calls recoverInstence before
 * getInstence. ids() turns lecture lists into id lists so orders can be compared.
 */
package com.evdanix.duiavideomiddle.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdanix.duiavideomiddle.bean.Chapters;
import com.evdanix.duiavideomiddle.bean.Course;
import com.evdanix.duiavideomiddle.bean.Lecture;
import com.evdanix.duiavideomiddle.bean.UploadBean;
import com.evdanix.duiavideomiddle.bean.Video;
import com.evdanix.videotransfer.entity.VideoCustomController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoDaoTest {

    private static Chapters chapter(long id, int order) {
        Chapters c = new Chapters();
        c.setId(id);
        c.setCourseId(7);
        c.setChapterName("c" + id);
        c.setChapterOrder(order);
        return c;
    }

    private static Lecture lecture(long id, long chapterId, int order) {
        Lecture l = new Lecture();
        l.setId(id);
        l.setCourseId(7);
        l.setChapterId(chapterId);
        l.setLectureName("l" + id);
        l.setLectureOrder(order);
        return l;
    }

    private static Video video(List<Lecture> lectures) {
        Video video = new Video();
        video.course = new Course();
        video.course.setId(7);
        // Chapter 1 is listed first but has order 2, so a read in play order must swap the two
        // chapters.
        video.chapters = new ArrayList<>(Arrays.asList(chapter(1, 2), chapter(2, 1)));
        video.lectures = lectures;
        return video;
    }

    /** The player keeps a course's chapter list offline and reads it back in play order. */
    @Test
    public void storedVideoListReadsBackInOrderAndDropsRemovedLectures() {
        Context context = RuntimeEnvironment.getApplication();
        VideoListDao.recoverInstence();
        VideoListDao dao = VideoListDao.getInstence(context);
        List<Lecture> lectures = new ArrayList<>(Arrays.asList(
                lecture(11, 1, 30), lecture(12, 1, 10), lecture(13, 1, 20), lecture(21, 2, 10)));
        // The first save of course 7 returns false. The later save that drops lecture 11 returns
        // true.
        assertFalse(dao.saveData(context, video(lectures), 7));

        Video read = dao.getData(new VideoCustomController(7, 11, 0));
        // Chapter 2, with order 1, comes first.
        assertEquals(2L, read.chapters.get(0).getId());
        // Chapter 1's lectures sort by their orders 10, 20, 30, which are ids 12, 13, 11.
        assertEquals(Arrays.asList(12L, 13L, 11L), ids(read.chapters.get(1).getLectures()));
        // 7 is both the course id and the value passed to saveData.
        assertEquals(7, dao.getCourseById(7).getDicCodeId());
        // Lecture 11 is in chapter 1, second in play order, and its order 30 makes it third in the
        // chapter, giving 第2章3节. The title form for lecture 12 adds a 第 before the section.
        assertEquals("第2章3节", dao.getChapterForJs(context, 11));
        assertEquals("第2章第1节", dao.getChapterLectureTitle(context, dao.getLectureByLectureId(12)));
        // The result is lecture 13's 1-based position in its chapter (order 20 is second), not its
        // stored order value.
        assertEquals(2, dao.getLectureInChapterOrder(13));
        // A lecture id that was never stored gives an empty string.
        assertEquals("", dao.getChapterForJs(context, 99));

        // a lecture missing from the new list is deleted
        lectures.remove(0);
        assertTrue(dao.saveData(context, video(lectures), 7));
        assertNull(dao.getLectureByLectureId(11));
        // nothing stored for an unknown course: an empty Video
        assertNull(dao.getData(new VideoCustomController(8, 0, 0)).course);
    }

    /** A list saved without a class leaves what an earlier class stored. */
    @Test
    public void listSavedWithoutAClassKeepsTheEarlierClassRows() {
        Context context = RuntimeEnvironment.getApplication();
        VideoListDao.recoverInstence();
        VideoListDao dao = VideoListDao.getInstence(context);
        Video video = video(new ArrayList<>(Arrays.asList(lecture(11, 1, 10))));
        // Saving the same list twice must not fail or duplicate rows. Saving an empty Video with
        // class 0 then returns false and still leaves lecture 11 readable.
        dao.saveData(context, video, 7);
        dao.saveData(context, video, 7);

        assertFalse(dao.saveData(context, new Video(), 0));
        assertEquals(11L, dao.getLectureByLectureId(11).getId());
    }

    /** The video read back carries the lectures of all its chapters, in play order. */
    @Test
    public void storedVideoListCarriesTheLecturesOfEveryChapter() {
        Context context = RuntimeEnvironment.getApplication();
        VideoListDao.recoverInstence();
        VideoListDao dao = VideoListDao.getInstence(context);
        dao.saveData(context, video(new ArrayList<>(Arrays.asList(
                lecture(11, 1, 20), lecture(12, 1, 10), lecture(21, 2, 10)))), 7);

        // The flat lecture list follows chapter play order: chapter 2's 21 first, then chapter 1's
        // 12 (order 10) and 11 (order 20).
        assertEquals(Arrays.asList(21L, 12L, 11L), ids(dao.getData(new VideoCustomController(7, 11, 0)).lectures));
    }

    private static List<Long> ids(List<Lecture> lectures) {
        List<Long> ids = new ArrayList<>();
        for (Lecture l : lectures) ids.add(l.getId());
        return ids;
    }

    /**
     * Every record belongs to user 5; courseId and updateTime decide which record is newest for a
     * set of courses.
     */
    private static UploadBean record(long lectureId, int courseId, long time, String title) {
        UploadBean b = new UploadBean();
        b.setUserId(5);
        b.setLectureId(lectureId);
        b.setCourseId(courseId);
        b.setUpdateTime(time);
        b.setTitle(title);
        return b;
    }

    /** Watch records: one row per user and lecture, the newest first. */
    @Test
    public void watchRecordsKeepOneRowPerLectureAndFindTheNewest() {
        Context context = RuntimeEnvironment.getApplication();
        UploadBeanOprDao dao = UploadBeanOprDao.getInstance();
        // Three records: lecture 11 in course 7 at time 100, lecture 12 in course 7 at 300 with no
        // title, and lecture 21 in course 8 at 200.
        dao.add(context, record(11, 7, 100, "course"));
        dao.add(context, record(12, 7, 300, null));
        dao.add(context, record(21, 8, 200, "course"));

        // Adding the stored row for lecture 11 again with time 400 replaces it, so there are still
        // three rows.
        UploadBean stored = dao.findUploadBeanByLectureId(11, 5, context);
        stored.setUpdateTime(400);
        dao.add(context, stored);
        assertEquals(3, dao.findAllUploadBean(context, 5).size());

        // Across courses 7 and 8 the newest is lecture 11 at 400, ahead of 12 at 300 and 21 at
        // 200. Course 8 alone gives 21, and course 9 has none.
        assertEquals(11L, dao.findLastOneByCourseId(context, Arrays.asList(7, 8), 5).getLectureId());
        assertEquals(21L, dao.findLastOneByCourseId(context, Arrays.asList(8), 5).getLectureId());
        assertNull(dao.findLastOneByCourseId(context, Arrays.asList(9), 5));
        // rows without a title stay out of the history list
        assertEquals(2, dao.findListUploadBean(context, 5).size());
        // An id pair with no stored record gives an update time of 0.
        assertEquals(0, dao.getUploadUpdateTime(context, 1, 5));
    }
}
