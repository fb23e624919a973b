/*
 * Drives PracticeListActivity through its Flutter method channel without any Dart side. fromDart
 * hands a weChat call with an action code and content to the engine's DartExecutor on CHANNEL, as
 * if Dart had sent it. It returns what the activity passed to success. In the tests, action 505
 * fetches the points passed in EXTRA_LIST_DATA and action 103 opens one point. open() builds the
 * screen with a VideoCustomController and, when given, the points.
 */
package com.evdanix.duiavideomiddle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evdanix.videotransfer.entity.VideoCustomController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The player's practice prompt opens the exam-point list with the lecture's points; the Flutter
 * list (played here through the stand-in's handleMessageFromDart) asks for them and opens a point.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeListActivityTest {

    private static final String CHANNEL = "com.evdanix.flutter.flutter_module_video/method";

    public static Object fromDart(FlutterEngine engine, int action, Object content) {
        Map<String, Object> args = new HashMap<>();
        args.put("action", action);
        args.put("content", content);
        // A one-slot array lets the anonymous Result store the reply. It stays null unless success
        // is called before handleMessageFromDart returns, including when the activity answers with
        // error or notImplemented.
        Object[] reply = new Object[1];
        engine.getDartExecutor().handleMessageFromDart(CHANNEL, new MethodCall("weChat", args), new MethodChannel.Result() {
            public void success(Object result) { reply[0] = result; }
            public void error(String code, String message, Object details) { }
            public void notImplemented() { }
        });
        return reply[0];
    }

    /**
     * Builds a point map with the keys the list reads; pointName is derived from the id, for
     * example point 12.
     */
    private static HashMap<String, Object> point(String id, int lastDoStatus, String lastDoUserPaperId) {
        HashMap<String, Object> point = new HashMap<>();
        point.put("id", id);
        point.put("lastDoStatus", lastDoStatus);
        point.put("lastDoUserPaperId", lastDoUserPaperId);
        point.put("pointName", "point " + id);
        return point;
    }

    private static PracticeListActivity open(ArrayList<HashMap<String, Object>> points) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeListActivity.class)
                .putExtra("videoData", new VideoCustomController(3101L, 77001L, 0, 0));
        // For null the extra is left out altogether; the empty-list test relies on this.
        if (points != null) intent.putExtra("EXTRA_LIST_DATA", points);
        return Robolectric.buildActivity(PracticeListActivity.class, intent).setup().get();
    }

    @Test
    public void lecturePointsAreListedAndATappedPointOpensItsAnswerSheet() {
        // Point 11 was never begun (status -1, empty paper id). Point 12 was begun with status 2
        // on paper p12.
        ArrayList<HashMap<String, Object>> points = new ArrayList<>(Arrays.asList(point("11", -1, ""), point("12", 2, "p12")));
        PracticeListActivity page = open(points);

        Map<?, ?> reply = (Map<?, ?>) fromDart(page.flutterEngine, 505, null);
        // The reply's content equals the list passed in the intent.
        assertEquals(points, reply.get("content"));

        fromDart(page.flutterEngine, 103, point("12", 2, "p12"));
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(QbankContainerLandActivity.class.getName(), next.getComponent().getClassName());
        // a point begun before reopens its paper; a new one opens by the point's id
        assertEquals("p12", next.getStringExtra("examId"));
        // examstate carries the tapped point's lastDoStatus.
        assertEquals(2, next.getIntExtra("examstate", 0));
        // The ids list maps every point the same way: 11 by its own id, 12 by its paper id.
        assertEquals(Arrays.asList("11", "p12"), next.getStringArrayListExtra("examlistIds"));
        // After opening the answer sheet the list screen finishes itself.
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutPointsTheListIsToldThereAreNone() {
        PracticeListActivity page = open(null);

        Map<?, ?> reply = (Map<?, ?>) fromDart(page.flutterEngine, 505, null);
        // With no points the reply's content is this message rather than a list.
        assertEquals("考点为空", reply.get("content"));
    }
}
