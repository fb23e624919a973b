/*
 * Each test starts a MockWebServer and queues the responses it needs. It then builds a task with
 * task(), which points the task at the server and at a file in a temporary folder, adds it through
 * TextDownManager, and polls its state with await. The task's listener appends plain-text events
 * to the shared heard list, which later assertions read. One test stops and restarts a throttled
 * download to check the Range resume. Another pauses through the question bank's manager, and a
 * last one gets a 404.
 */
package com.evdanix.textdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.listener.TextDownListener;
import com.evdanix.textdown.manager.DaoManager;
import com.evdanix.textdown.manager.TextDownManager;
import com.evdanix.tool_core.helper.AppContextHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A courseware task added through TextDownManager is stored, downloaded into its file, and kept as
 * finished (state 2); a file the server does not have stops the task (state 3) and reports the
 * error.
 */
@RunWith(RobolectricTestRunner.class)
public class TextDownManagerTest {

    /**
     * A fresh temporary directory for each test, so no file downloaded by one test exists when
     * another starts.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled by the listener built in task(); JUnit makes a new test instance per method, so each
     * test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // The context helper is initialized first, then the manager singleton is created before
        // any test calls the static addTask.
        TextDownManager.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void addedTaskDownloadsAndIsStoredFinished() throws Exception {
        // The body is 14 bytes ("%PDF-1.4" is 8, the space 1, "paper" 5), which is why the
        // progress event expected below reads 14/14.
        server.enqueue(new MockResponse().setBody("%PDF-1.4 paper"));
        TextDownTaskInfo info = task("paper");

        TextDownManager.addTask(info);
        await(info, 2);

        assertEquals("%PDF-1.4 paper", new String(Files.readAllBytes(new File(info.getFilePath()).toPath()), StandardCharsets.UTF_8));
        assertTrue(heard.contains("progress 14/14"));
        assertEquals("complete", heard.get(heard.size() - 1));
        // Clearing the DAO session drops cached entities, so the following lookups read the
        // database rather than objects still held in memory.
        DaoManager.getInstance().getDaoSession().clear();
        // finished, it leaves the task table for its download record
        assertNull(TextDownManager.getInstance().findByFilepath(info.getFilePath()));
        TextDownBean stored = DaoManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.Filepath.eq(info.getFilePath())).unique();
        // The stored record uses its own value, 1, for this finished download, while the task
        // itself reached state 2.
        assertEquals(1, stored.getDownState());
        assertEquals("paper", stored.getTitle());
    }

    @Test
    public void stoppedTaskGoesOnFromWhereItStopped() throws Exception {
        // The 20-byte body is sent 4 bytes per 100 ms, so a full transfer takes about half a
        // second and can be stopped partway.
        server.enqueue(new MockResponse().setBody("0123456789abcdefghij").throttleBody(4, 100, TimeUnit.MILLISECONDS));
        TextDownTaskInfo info = task("long");
        TextDownManager.addTask(info);
        // Polls every 20 ms, at most 100 times (about 2 s), until some bytes have arrived, so
        // stopAll interrupts a download that has really started.
        for (int i = 0; i < 100 && info.getCurrentLength() == 0; i++) Thread.sleep(20);

        TextDownManager.getInstance().stopAll();
        // Gives the stop 300 ms to take effect before the length of the partial file is read.
        Thread.sleep(300);
        long kept = new File(info.getFilePath()).length();
        assertEquals(3, info.getState());
        // A length between 1 and 19 shows the file holds part of the 20-byte body.
        assertTrue(kept > 0 && kept < 20);

        // The resume answer is a 206 holding only the bytes after those kept; with 8 kept, for
        // example, the body is "89abcdefghij" and the file must end up as the full 20 characters.
        server.enqueue(new MockResponse().setResponseCode(206).setBody("0123456789abcdefghij".substring((int) kept)));
        TextDownManager.getInstance().restartAll();
        await(info, 2);

        // The first recorded request is the original download; the second is the resumed one,
        // whose Range header must start at the kept length.
        server.takeRequest();
        assertEquals("bytes=" + kept + "-", server.takeRequest().getHeader("Range"));
        assertEquals("0123456789abcdefghij", new String(Files.readAllBytes(new File(info.getFilePath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theQuestionBankPausesAndResumesTheDownloads() throws Exception {
        server.enqueue(new MockResponse().setBody("0123456789abcdefghij").throttleBody(4, 100, TimeUnit.MILLISECONDS));
        TextDownTaskInfo info = task("paused");
        TextDownManager.addTask(info);
        for (int i = 0; i < 100 && info.getCurrentLength() == 0; i++) Thread.sleep(20);

        // The pause goes through the question bank module's TextDownManager, a different class
        // with the same simple name, hence the fully qualified call.
        com.evdanix.qbank.utils.textdown.TextDownManager.setDownloadPaused(true);
        Thread.sleep(300);
        assertEquals(3, info.getState());
        // The resume body is whatever follows the bytes already on disk.
        server.enqueue(new MockResponse().setResponseCode(206).setBody("0123456789abcdefghij".substring((int) new File(info.getFilePath()).length())));
        com.evdanix.qbank.utils.textdown.TextDownManager.setDownloadPaused(false);
        await(info, 2);
    }

    @Test
    public void missingFileStopsTheTask() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        TextDownTaskInfo info = task("gone");

        TextDownManager.addTask(info);
        // A 404 must leave the task in state 3, not finished.
        await(info, 3);

        // The listener's last event carries the HTTP 404 message from the failed request.
        assertEquals("error HTTP 404", heard.get(heard.size() - 1));
        DaoManager.getInstance().getDaoSession().clear();
        assertEquals(3, TextDownManager.getInstance().findByFilepath(info.getFilePath()).getState());
    }

    /**
     * The task's URL is the mock server's /pdf/<name>.pdf, and its file is <name>.pdf in the
     * temporary folder. The title, file name and type 4 are set here, and the listener turns
     * progress, completion and errors into strings in heard.
     */
    private TextDownTaskInfo task(String name) {
        TextDownTaskInfo info = new TextDownTaskInfo();
        info.setDownloadUrl(server.url("/pdf/" + name + ".pdf").toString());
        info.setFilePath(new File(dir.getRoot(), name + ".pdf").getPath());
        info.setTitle(name);
        info.setFileName(name);
        info.setDownType(4);
        info.setListener(new TextDownListener() {
            @Override
            public void onProgress(long progress, long max) {
                heard.add("progress " + progress + "/" + max);
            }

            @Override
            public void onComplete(Object object) {
                heard.add("complete");
            }

            @Override
            public void onError(Throwable e) {
                heard.add("error " + e.getMessage());
            }
        });
        return info;
    }

    /**
     * Polls up to 100 times at 50 ms (about 5 s) for the wanted state, waits 200 ms more, then
     * runs the main looper's pending work so that queued callbacks have run before the state is
     * asserted.
     */
    private static void await(TextDownTaskInfo info, int state) throws InterruptedException {
        for (int i = 0; i < 100 && info.getState() != state; i++) Thread.sleep(50);
        Thread.sleep(200);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(state, info.getState());
    }
}
