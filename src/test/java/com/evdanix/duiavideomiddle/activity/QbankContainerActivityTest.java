/*
 * Follows practice from the lecture list to the question bank's first question. Io work runs on
 * the calling thread, and a LocalServer answers requests. The test opens the player's lecture list
 * through FlutterContainerActivityTest.lectureList() and sends action 103 for point 1012 on the
 * cached engine. It then builds the started QbankContainerActivity and reads the stem of the
 * answer fragment's child page at index 0. tearDown closes the server, restores RxJava's
 * schedulers and calls MiscTestEnvironment.signIn(0).
 */
package com.evdanix.duiavideomiddle.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.duiavideomodule.activity.FlutterContainerActivityTest;
import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.answer.QbankAnswerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * Practice picked in the player's lecture list opens the answer container, which shows the
 * question bank's answer fragment with the exam point's paper from the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankContainerActivityTest {

    private LocalServer server;

    @After
    public void tearDown() throws Exception {
        server.close();
        RxJavaPlugins.reset();
        MiscTestEnvironment.signIn(0);
    }

    @Test
    public void practicePickedInTheLectureListShowsThePaper() throws Exception {
        // Set before the server and screens start, so io work runs in line and its results are
        // ready after the main looper idles.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = LocalServer.start();
        androidx.appcompat.app.AppCompatActivity player = FlutterContainerActivityTest.lectureList();

        HashMap<String, Object> point = new HashMap<>();
        point.put("id", "1012"); // the exam point 会计要素
        // A point that was never begun opens by its id, as PracticeListActivityTest shows.
        point.put("lastDoStatus", -1);
        PracticeListActivityTest.fromDart(FlutterEngineCache.getInstance().get("vieoHomeEngine"), 103, point);
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(player).getNextStartedActivity();
        assertEquals(QbankContainerActivity.class.getName(), next.getComponent().getClassName());
        QbankContainerActivity container = Robolectric.buildActivity(QbankContainerActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        // fl_content comes from the video module's R, while the stem view id below comes from
        // qbank's R.
        Fragment answer = container.getSupportFragmentManager().findFragmentById(com.evdanix.duiavideomiddle.R.id.fl_content);
        for (Fragment page : answer.getChildFragmentManager().getFragments()) {
            // Question pages are children of the answer fragment; every page except index 0 is
            // skipped.
            if (page instanceof QbankAnswerFragment && page.getArguments().getInt("index") == 0) {
                assertEquals("资产负债表反映企业的", ((TextView) page.getView().findViewById(R.id.tv_questions_stems)).getText().toString());
                return;
            }
        }
        // Reached only when no child page has index 0.
        throw new AssertionError("no first question page");
    }
}
