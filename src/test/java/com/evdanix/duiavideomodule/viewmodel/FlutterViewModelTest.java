/*
 * Drives FlutterViewModel through its Flutter method channel by injecting the messages the Dart
 * lecture list would send. It then checks the model's LiveData, the broadcasts it sends and the
 * replies it gives back. Each test builds a model on a host activity, so initFlutterEngine puts
 * the engine into FlutterEngineCache as "vieoHomeEngine". fromDart then looks that engine up and
 * feeds its Dart executor a "weChat" call carrying an action code and its content. A LocalServer,
 * started once for the class, answers the url requests that follow a tapped lecture.
 */
package com.evdanix.duiavideomodule.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.android.duia.AppTestSupport;
import com.evdanix.duiavideomiddle.activity.PracticeListActivityTest;
import com.evdanix.duiavideomiddle.bean.VideoUrlInfoBean;
import com.evdanix.videotransfer.entity.VideoCustomController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The course player's Flutter lecture list talks to the app over its method channel; with no Dart
 * here the test sends what the list would (the Flutter stand-in's handleMessageFromDart).
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterViewModelTest {

    /**
     * Must match the name the model's channel handler is registered under, or the injected
     * messages reach no handler and no LiveData ever changes.
     */
    private static final String CHANNEL = "com.evdanix.flutter.flutter_module_video/method";
    /**
     * Shared by every test in the class: started before the first test and closed after the last.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /**
     * Builds a fresh model for each test. initFlutterEngine must run before fromDart, because
     * fromDart reads the engine from FlutterEngineCache.
     */
    private FlutterViewModel engineOn(FragmentActivity host) {
        FlutterViewModel model = new FlutterViewModel();
        model.initFlutterEngine(host);
        return model;
    }

    /**
     * Packs action and content into the argument map the channel handler reads, and delivers it as
     * a "weChat" call, as if Dart had invoked it. The Result callbacks do nothing, so whatever the
     * handler answers is discarded; tests that need a reply go through
     * PracticeListActivityTest.fromDart.
     */
    private static void fromDart(int action, Object content) {
        Map<String, Object> args = new HashMap<>();
        args.put("action", action);
        args.put("content", content);
        // If no model has initialised the engine, get returns null and this line throws
        // NullPointerException, so engineOn has to be called first.
        FlutterEngineCache.getInstance().get("vieoHomeEngine").getDartExecutor()
                .handleMessageFromDart(CHANNEL, new MethodCall("weChat", args), new MethodChannel.Result() {
                    public void success(Object result) { }
                    public void error(String code, String message, Object details) { }
                    public void notImplemented() { }
                });
    }

    @Test
    public void lectureTappedInTheListGetsItsUrls() throws Exception {
        FlutterViewModel model = engineOn(AppTestSupport.hostOn(1));
        HashMap<String, Object> lecture = new HashMap<>();
        lecture.put("courseId", 3101);
        lecture.put("chapterId", 1);
        lecture.put("id", 77001);
        lecture.put("lectureName", "lecture");
        // Action 101 with this lecture map makes the model record the lecture as its Flutter video
        // and fetch its urls from the local server. The fetch is asynchronous, so the LiveData is
        // polled before it is read.
        fromDart(101, lecture);
        AppTestSupport.await(() -> model.getVideoUrlInfosLiveData().getValue() != null);

        List<VideoUrlInfoBean> urls = model.getVideoUrlInfosLiveData().getValue();
        assertEquals(77001, model.getFlutterVideo().getId());
        // The list holds more than one entry, and entry 1 carries the lecture id 77001 and the l1
        // line in its path.
        assertTrue(urls.size() > 1);
        assertTrue(urls.get(1).getVideoUrl().contains("/77001/l1/"));
    }

    @Test
    public void practiceAskedWhileSignedOutAsksTheHostToLogIn() throws Exception {
        FlutterViewModel model = engineOn(AppTestSupport.hostOn(1));
        // signIn(0) leaves no signed-in user, so action 103 asks the host for a login instead of
        // posting a question-bank click.
        MiscTestEnvironment.signIn(0);
        fromDart(103, new HashMap<String, Object>());

        // Robolectric records every broadcast sent on the application; the newest one is the
        // model's login request.
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.evdanix.ssx.app_ssx.receiver.VideoReceiver", last.getComponent().getClassName());
        // The default of 0 passed to getIntExtra makes a missing extra fail this check as well as
        // a wrong value.
        assertEquals(1, last.getIntExtra("broadcastMeun", 0));
        assertEquals(null, model.getQbankClickEvent().getValue());
    }

    /** A course outline of lectures without chapters: 601 answers the preset lecture, and null for one not in it. */
    @Test
    public void lastPlayedOfACourseWithoutChaptersIsThePresetLecture() throws Exception {
        FlutterViewModel model = engineOn(AppTestSupport.hostOn(1));
        // Lecture 77002 of course 3101 is the preset lecture that the outline below is searched
        // for.
        model.setVideoData(new VideoCustomController(3101L, 77002L, 0, 0));
        HashMap<String, Object> lecture = new HashMap<>();
        lecture.put("id", 77002);
        lecture.put("chapterId", 31011);
        HashMap<String, Object> outline = new HashMap<>();
        outline.put("chapters", new ArrayList<>());
        outline.put("lectures", new ArrayList<>(Arrays.asList(lecture)));
        // Action 112 hands over an outline with an empty chapters list and a single lecture, so
        // only the lecture entries can match the preset id.
        fromDart(112, outline);

        // The reply to action 601 is a map whose content holds the matching lecture id as a string
        // under lecture_indext.
        Map<?, ?> reply = (Map<?, ?>) PracticeListActivityTest.fromDart(FlutterEngineCache.getInstance().get("vieoHomeEngine"), 601, null);
        assertEquals("77002", ((Map<?, ?>) reply.get("content")).get("lecture_indext"));
        // After switching the preset to 77003, which the outline does not list, the same question
        // gets a null reply instead of a map.
        model.setVideoData(new VideoCustomController(3101L, 77003L, 0, 0));
        assertNull(PracticeListActivityTest.fromDart(FlutterEngineCache.getInstance().get("vieoHomeEngine"), 601, null));
    }
}
