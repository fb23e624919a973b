/*
 * Checks that a report from the singleton VideoPlayerTimeTask becomes the course's last-watched
 * record. First a course outline is saved through VideoListDao. The timer is then given course,
 * chapter, lecture and watch time, and videoCRM writes a record that UploadServiceManager reads
 * back. The timer only receives ids, yet the lecture name "Intro" appears in the record, so the
 * name comes from the saved outline. The outline must therefore be stored before the timer
 * reports.
 */
package com.evdanix.duiavideomodule.viewmodel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.duia.AppTestSupport;
import com.evdanix.duiavideomiddle.bean.Chapters;
import com.evdanix.duiavideomiddle.bean.Course;
import com.evdanix.duiavideomiddle.bean.Lecture;
import com.evdanix.duiavideomiddle.bean.UploadBean;
import com.evdanix.duiavideomiddle.bean.Video;
import com.evdanix.duiavideomiddle.dao.VideoListDao;
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer;
import com.evdanix.duiavideomiddle.record.UploadServiceManager;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTimeTaskTest {

    /** A report of the portrait player's timer saves the lecture's watch time as its local record. */
    @Test
    public void reportSavesTheLecturesWatchRecord() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        VideoListDao.recoverInstence();
        Video video = new Video();
        video.course = new Course();
        video.course.setId(58);
        Chapters chapter = new Chapters();
        chapter.setId(581);
        chapter.setCourseId(58);
        video.chapters = new ArrayList<>(Collections.singletonList(chapter));
        Lecture lecture = new Lecture();
        lecture.setId(5812);
        lecture.setCourseId(58);
        lecture.setChapterId(581);
        lecture.setLectureName("Intro");
        video.lectures = new ArrayList<>(Collections.singletonList(lecture));
        // Stores the outline under course id 58, the same id the timer is given below, so the
        // report can find chapter 581 and lecture 5812 in it.
        VideoListDao.getInstence(context).saveData(context, video, 58);

        // Course 58 and a player are set first, then chapter 581 and lecture 5812, then 95 as the
        // watch time; videoCRM reports with these values.
        VideoPlayerTimeTask.INSTANCE.setViedeoPlayerTimeData(58, 0, new DuiaVideoPlayer(context));
        VideoPlayerTimeTask.INSTANCE.setVideoPlayerData(581, 5812, 0, 1);
        VideoPlayerTimeTask.INSTANCE.setWatchTime(95);
        VideoPlayerTimeTask.INSTANCE.videoCRM();

        UploadServiceManager manager = UploadServiceManager.getInstance(context);
        // The record is written asynchronously, so the test polls until one exists for course 58
        // before reading it.
        AppTestSupport.await(() -> manager.getLastVideoBean(context, 58) != null);
        UploadBean record = manager.getLastVideoBean(context, 58);
        assertEquals(5812, record.getLectureId());
        // The watch time comes back as the string "95", not as a number.
        assertEquals("95", record.getTimeProgress());
        assertEquals("Intro", record.getLectureName());
    }
}
