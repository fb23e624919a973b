/*
 * Tests the portrait player's view model against a local server started once for the class. A
 * danmaku is saved through the model and read back, and fetches for a time window land in a
 * LiveData list. One test installs a failing endpoint on the server and then restarts the server.
 */
package com.evdanix.duiavideomodule.viewmodel;

import static org.junit.Assert.assertEquals;

import com.android.duia.AppTestSupport;
import com.evdanix.duiavideomiddle.bean.VideoDanmuBean;
import com.evdanix.duiavideomiddle.hepler.VideoHelper;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/** The portrait player's danmaku: sent ones come back in their time window, an empty window gives a placeholder. */
@RunWith(RobolectricTestRunner.class)
public class DuiaVideoPlayerViewModelTest {

    /**
     * Shared by all tests of the class; the failure test replaces it with a fresh server.
     */
    private static LocalServer server;
    private DuiaVideoPlayerViewModel model;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void setUp() {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        VideoHelper.getInstance().init();
        model = new DuiaVideoPlayerViewModel();
    }

    /**
     * Starts a fetch for the window at the given time and waits until the model's LiveData holds a
     * value; each test gets a fresh model, so the LiveData starts empty.
     */
    private List<VideoDanmuBean> danmuOf(int sectionId, int time) throws Exception {
        model.initDanmuData(sectionId, time);
        AppTestSupport.await(() -> model.getVideoDanmuBeanList().getValue() != null);
        return model.getVideoDanmuBeanList().getValue();
    }

    @Test
    public void sentDanmuIsReadBackInItsWindow() throws Exception {
        model.saveDanmuData("hello", "13800000000", 77001, 42, 0, 9, "Ann", null);
        // Saving is asynchronous, so the test waits until the server's video_barrages table has
        // the row.
        AppTestSupport.await(() -> server.state().table("video_barrages").size() == 1);

        List<VideoDanmuBean> list = danmuOf(77001, 0);
        assertEquals("hello", list.get(0).getContent());
        // Time 42 is the time it was saved with, inside the window that starts at 0.
        assertEquals(42, (int) list.get(0).getTime());
        // the last one carries the window's end, where the next request starts
        assertEquals(300, (int) list.get(0).getPostEndTime());
    }

    @Test
    public void emptyWindowGivesAPlaceholderAtItsEnd() throws Exception {
        List<VideoDanmuBean> list = danmuOf(77001, 600);
        assertEquals(1, list.size());
        assertEquals("", list.get(0).getContent());
        // Nothing was sent from 600 on, so one empty placeholder sits at 900, the window's end.
        assertEquals(900, (int) list.get(0).getTime());
    }

    @Test
    public void thirdFailedFetchInARowGivesAPlaceholderAtItsEnd() throws Exception {
        server.on("POST", "/app/barrage/getBarrageData", (request, state) -> LocalServer.json(500, "{}"));
        List<List<VideoDanmuBean>> posted = new ArrayList<>();
        model.getVideoDanmuBeanList().observeForever(posted::add);
        try {
            for (int i = 1; i <= 3; i++) {
                // Copied because the lambda needs an effectively final value.
                int fetches = i;
                model.initDanmuData(77001, 0);
                // Each failed fetch must still post one value before the next fetch starts.
                AppTestSupport.await(() -> posted.size() == fetches);
            }
        } finally {
            // Restarted so later tests get a server without the 500 handler.
            server.close();
            server = LocalServer.start();
        }
        assertEquals(3, posted.size());
        // The third post is a placeholder at 300, the end of the window that starts at 0.
        assertEquals(300, (int) posted.get(2).get(0).getTime());
    }
}
