/*
 * Saves a one-chapter, one-lecture outline for course 57, then stores a watch record the way the
 * player's timer does. It then reads that record back only through the VideoTransferInterFace
 * returned by VideoTransferHelper.getInstance(). The outline must be saved before the record,
 * because the transfer helper builds its texts from the chapter and lecture data of that outline.
 */
package com.evdanix.duiavideomiddle.hepler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evdanix.duiavideomiddle.bean.Chapters;
import com.evdanix.duiavideomiddle.bean.Course;
import com.evdanix.duiavideomiddle.bean.Lecture;
import com.evdanix.duiavideomiddle.bean.Video;
import com.evdanix.duiavideomiddle.dao.VideoListDao;
import com.evdanix.duiavideomiddle.record.UploadServiceManager;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.VideoTransferInterFace;
import com.evdanix.videotransfer.entity.VideoWatchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoHelperTransferTest {

    /** Other parts read the watch history through VideoTransferHelper, which loads VideoHelper. */
    @Test
    public void watchHistoryReachesOtherPartsThroughTheTransferHelper() {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // Called before getInstence so the DAO is in the state recoverInstence gives it before
        // this test's outline is saved.
        VideoListDao.recoverInstence();
        Video video = new Video();
        video.course = new Course();
        video.course.setId(57);
        video.course.setTitle("Accounting");
        Chapters chapter = new Chapters();
        chapter.setId(571);
        chapter.setCourseId(57);
        chapter.setChapterName("c1");
        chapter.setChapterOrder(2);
        video.chapters = new ArrayList<>(Collections.singletonList(chapter));
        Lecture lecture = new Lecture();
        lecture.setId(5712);
        lecture.setCourseId(57);
        lecture.setChapterId(571);
        lecture.setLectureName("Intro");
        lecture.setLectureOrder(3);
        video.lectures = new ArrayList<>(Collections.singletonList(lecture));
        // Stores the outline under course id 57; the record saved below refers to lecture 5712 of
        // this outline.
        VideoListDao.getInstence(context).saveData(context, video, 57);

        VideoTransferInterFace transfer = VideoTransferHelper.getInstance();
        // With no watch record saved yet, the helper has nothing to describe and returns null.
        assertNull(transfer.getLastVideoInfobyCoureseId(57));

        // 95 s watched of lecture 5712, saved the way the player's timer saves it
        UploadServiceManager.getVideoRecordManager(context)
                .saveLocalWatchRecord(57, 5712, 95, 40, 0, 3, "Intro", "10:00", "");

        // The chapter number 2 comes out as 第2章, and 95 seconds become 01:35 (one minute and 35
        // seconds).
        assertEquals("第2章第1节01:35", transfer.getLastVideoInfobyCoureseId(57));
        List<VideoWatchHistory> history = transfer.getVideoWatchInfoByUserId();
        // newest first
        assertEquals("Accounting", history.get(0).getTitle());
        // The 3 here matches both the lecture's order and the 3 passed when the record was saved,
        // and the lecture name comes after the colon.
        assertEquals("第2部分/讲座3:Intro", history.get(0).getChartTitle());
        // The history holds milliseconds: 95 s × 1000 = 95000.
        assertEquals(95000L, history.get(0).getWatchTime());
    }
}
