/*
 * setUp starts the local server, initializes the context helper, registers free space for the save
 * path, makes the active network a connected WiFi network and initializes DuiaDownManager.
 * tearDown destroys the manager and then closes the server. One test queues a lecture video and
 * polls VideoDownShowUtils by course id, idling the main looper between polls, until the finished
 * download is listed. The other stores a finished task directly, writes its file, deletes it by
 * file name, and checks the list, the disk and the DownTaskEntityDao table.
 */
package com.evdanix.videodown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.manager.TaskDbManager;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.utils.FileUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.LocalServer;

/**
 * A lecture video added to the download queue (as VideoDownUtils.addVideoDown does) gets its
 * address from the server, downloads on WiFi and is listed when done; a download is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().init(app);
        // Free space that the download manager checks before each round: 400 MB.
        ShadowStatFs.registerStats(FileUtils.getSavePath(), 100000, 100000, 100000);
        // The active network is reported as connected WiFi, the condition under which the download
        // is expected to start.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The manager is initialized only after free space and network have been set up.
        DuiaDownManager.getInstance().init(app);
    }

    @After
    public void tearDown() throws Exception {
        DuiaDownManager.getInstance().destroy(RuntimeEnvironment.getApplication());
        server.close();
    }

    @Test
    public void addedLectureVideoDownloadsAndIsListed() throws Exception {
        DownTaskEntity task = new DownTaskEntity();
        // Both tests use download type 99, the type later passed to getFilePath.
        task.setDownType(99);
        task.setClassID("77");
        task.setClassName("会计基础");
        task.setClassArg1(3);
        task.setCourseId(77);
        task.setDownUrl("9001");
        // The custom JSON carries course 77 and video 9001, matching the course id and download
        // URL set above.
        task.setCustomJson(new Gson().toJson(new VideoUrlParameter(77, 9001, 1, 1, 2)));
        // The test expects addTask to return 10 for this newly queued task.
        assertEquals(10, DuiaDownManager.getInstance().addTask(task));

        List<DownTaskEntity> done = VideoDownShowUtils.getNormalVideoDownedByCourseId(77);
        // Up to 200 rounds of idling the main looper and sleeping 50 ms (about 10 s), stopping as
        // soon as course 77 lists a download.
        for (int i = 0; i < 200 && done.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            done = VideoDownShowUtils.getNormalVideoDownedByCourseId(77);
        }
        assertEquals(1, done.size());
        // Of three definitions the middle one is taken.
        String saved = new String(Files.readAllBytes(new File(done.get(0).getFilePath()).toPath()), StandardCharsets.UTF_8);
        assertEquals("lecture 9001 high definition video bytes, a little longer", saved);
        // The record's start must equal the number of bytes written, here the full length of the
        // saved text.
        assertEquals(saved.length(), done.get(0).getStart());
    }

    @Test
    public void deletedDownloadLeavesListStoreAndDisk() throws Exception {
        DownTaskEntity task = new DownTaskEntity();
        task.setDownType(99);
        task.setClassID("78");
        task.setClassArg1(3);
        task.setCourseId(78);
        task.setDownUrl("9002");
        // Status 400 makes this directly stored task count as downloaded, as the list check after
        // the file write shows.
        task.setStatus(400);
        // The file name and path come from the manager itself, so deleting by file name finds this
        // same record and file.
        task.setFileName(DuiaDownManager.getInstance().getFileName(task));
        task.setFilePath(DuiaDownManager.getInstance().getFilePath(99, task.getFileName()));
        DuiaDownData.addDown(task);
        File file = new File(task.getFilePath());
        // A real file is written so that the delete has something on disk to remove.
        Files.write(file.toPath(), "video".getBytes(StandardCharsets.UTF_8));
        assertEquals(1, VideoDownShowUtils.getNormalVideoDownedByCourseId(78).size());

        DuiaDownManager.getInstance().delete(task.getFileName());

        assertTrue(VideoDownShowUtils.getNormalVideoDownedByCourseId(78).isEmpty());
        assertFalse(file.exists());
        // The DAO query by file name must return no rows once the task is deleted.
        assertTrue(TaskDbManager.getInstance().getDaoSession().getDownTaskEntityDao().queryBuilder()
                .where(com.evdanix.textdown.dao.DownTaskEntityDao.Properties.FileName.eq(task.getFileName())).list().isEmpty());
    }
}
