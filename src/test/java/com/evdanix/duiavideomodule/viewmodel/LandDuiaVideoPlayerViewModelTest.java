package com.evdanix.duiavideomodule.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.android.duia.AppTestSupport;
import com.evdanix.duiavideomiddle.bean.VideoUrlInfoBean;
import com.evdanix.videotransfer.entity.VideoCustomController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.LocalServer;

/** The landscape player asks the servers for a lecture's urls, on the other line when its own fails. */
@RunWith(RobolectricTestRunner.class)
public class LandDuiaVideoPlayerViewModelTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    private List<VideoUrlInfoBean> urlsOf(long lectureId, int line) throws Exception {
        LandDuiaVideoPlayerViewModel model = new LandDuiaVideoPlayerViewModel();
        model.setVideoData(new VideoCustomController(3101, "lecture", 600, 0, 1, String.valueOf(lectureId), null, "{}"));
        model.getVideoUrl(line, 1);
        AppTestSupport.await(() -> model.getVideoUrlInfosLiveData().getValue() != null);
        return model.getVideoUrlInfosLiveData().getValue();
    }

    @Test
    public void lineThatLacksTheLectureFallsBackToTheOther() throws Exception {
        List<VideoUrlInfoBean> urls = urlsOf(77002, 1);
        assertEquals(2, urls.size());
        assertEquals("http://video.test.learnhub.example/77002/l2/1080.mp4", urls.get(1).getVideoUrl());

        List<VideoUrlInfoBean> own = urlsOf(77001, 1);
        assertEquals(3, own.get(1).getVideoDefinition());
        assertTrue(own.get(1).getVideoUrl().contains("/l1/"));

        // A lecture neither line serves ends with an empty list: the player shows its error.
        assertTrue(urlsOf(99999, 1).isEmpty());
    }

    @Test
    public void offlineRequestFailsWithoutGoingOut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LandDuiaVideoPlayerViewModel model = new LandDuiaVideoPlayerViewModel();
        model.setVideoData(new VideoCustomController(3101, "lecture", 600, 0, 1, "77001", null, "{}"));
        model.getVideoUrl(1, 1);
        // a request that still went out would post the lecture's urls after the failure's empty list
        AppTestSupport.await(() -> model.getVideoUrlInfosLiveData().getValue() != null
                && !model.getVideoUrlInfosLiveData().getValue().isEmpty());
        assertTrue(model.getVideoUrlInfosLiveData().getValue().isEmpty());
    }

    @Test
    public void answerThatIsNotOkEndsWithAnEmptyList() throws Exception {
        server.on("POST", "/video/getVideoUrl", (request, state) -> LocalServer.json(200, "{\"state\":-1}"));
        try {
            // both lines answer "not OK": after the retry on the other line the player gets its error
            assertEquals(java.util.Collections.emptyList(), urlsOf(77001, 1));
        } finally {
            server.close();
            server = LocalServer.start();
        }
    }
}
