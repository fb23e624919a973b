/*
 * Covers the round trip of one watch record between the local store and a LocalServer, signed in
 * as user 1001. The course outline is saved first, then the player's save path stores a 95-second
 * record. UploadServiceManager.uploadUpdatedRecords() sends that record, and the server row is
 * checked for the user and the progress. The local copy is then deleted, and
 * VideoTransferHelper.downloadVideoHistory must restore it from the server. The finally block
 * signs out so that later tests do not run as user 1001.
 */
package com.evdanix.duiavideomiddle.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.evdanix.duiavideomiddle.bean.Chapters;
import com.evdanix.duiavideomiddle.bean.Course;
import com.evdanix.duiavideomiddle.bean.Lecture;
import com.evdanix.duiavideomiddle.bean.Video;
import com.evdanix.duiavideomiddle.dao.UploadBeanOprDao;
import com.evdanix.duiavideomiddle.dao.VideoListDao;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import server.LocalServer;
import server.MiscTestEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoWatchHistorySyncTest {

    /**
     * A watch record the player saved is uploaded with the others (as after a lecture), and a sign-in
     * on a device without it (LoginReceiver's downloadVideoHistory) brings it back.
     */
    @Test
    public void watchRecordIsUploadedAndComesBackOnSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in before anything is saved, since both the uploaded row's userId and the local
        // lookups by user use 1001.
        MiscTestEnvironment.signIn(1001);
        VideoListDao.recoverInstence();
        Video video = new Video();
        video.course = new Course();
        video.course.setId(59);
        Chapters chapter = new Chapters();
        chapter.setId(591);
        chapter.setCourseId(59);
        chapter.setChapterOrder(2);
        video.chapters = new ArrayList<>(Collections.singletonList(chapter));
        Lecture lecture = new Lecture();
        lecture.setId(5912);
        lecture.setCourseId(59);
        lecture.setChapterId(591);
        video.lectures = new ArrayList<>(Collections.singletonList(lecture));
        // The outline of course 59, with chapter 591 and lecture 5912, is saved before the record
        // that points at them.
        VideoListDao.getInstence(app).saveData(app, video, 59);
        try (LocalServer server = LocalServer.start()) {
            UploadServiceManager records = UploadServiceManager.getInstance(app);
            UploadServiceManager.getVideoRecordManager(app).saveLocalWatchRecord(59, 5912, 95, 40, 0, 1, "Intro", "10:00", "");

            // The upload runs asynchronously, so the next line polls the server until the row for
            // lecture 5912 appears.
            records.uploadUpdatedRecords();
            MiscTestEnvironment.await(() -> server.state().find("video_watch_records", "lectureId", "5912") != null);
            JsonObject uploaded = server.state().find("video_watch_records", "lectureId", "5912");
            assertEquals(1001, uploaded.get("userId").getAsInt());
            // The progress reaches the server as the string "95", not as a number.
            assertEquals("95", uploaded.get("timeProgress").getAsString());

            // Removing the local row stands for a device that never had this record; the null
            // check confirms it is gone before the download.
            UploadBeanOprDao.getInstance().delUploadBeanByLectureId(5912, app);
            assertNull(UploadBeanOprDao.getInstance().findUploadBeanByLectureId(5912, 1001, app));
            VideoTransferHelper.getInstance().downloadVideoHistory(null);
            // The download also returns before the row is written, so this polls the local store
            // for user 1001's row.
            MiscTestEnvironment.await(() -> UploadBeanOprDao.getInstance().findUploadBeanByLectureId(5912, 1001, app) != null);
            assertEquals("95", UploadBeanOprDao.getInstance().findUploadBeanByLectureId(5912, 1001, app).getTimeProgress());
        } finally {
            // Signing in as 0 in finally runs even when an assertion or a timeout fails.
            MiscTestEnvironment.signIn(0);
        }
    }
}
