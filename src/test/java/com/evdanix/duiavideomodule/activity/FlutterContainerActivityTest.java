/*
 * Walks from the player's Flutter lecture list to an exam point page and on to the study report,
 * playing Dart's part by sending method calls with numeric codes into a Flutter engine.
 * lectureList signs a user in and hosts Video2FlutterFragment, whose engine is then read back from
 * FlutterEngineCache. examPointPage sends a point's subject id and builds the page from the
 * captured intent. The tests check the report's url, user agent, cookie and title, the signed-out
 * case, and the paper ids passed on from the practice call.
 */
package com.evdanix.duiavideomodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.duia.AppTestSupport;
import com.evdanix.duiavideomiddle.R;
import com.evdanix.duiavideomiddle.activity.VideoReportWebActivity;
import com.evdanix.duiavideomiddle.utils.ConfigManager;
import com.evdanix.duiavideomodule.fragments.Video2FlutterFragment;
import com.evdanix.video.model.ExamPoint;
import com.evdanix.videotransfer.entity.VideoCustomController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import io.flutter.embedding.engine.FlutterEngineCache;
import server.MiscTestEnvironment;

import static com.evdanix.duiavideomiddle.activity.PracticeListActivityTest.fromDart;

/**
 * The player's lecture list (Video2FlutterFragment) opens an exam point's page from its
 * catalogue; that page opens the study report for the point's subject, for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterContainerActivityTest {

    @After
    public void signOut() throws Exception {
        // Runs after each test so the user signed in by lectureList is not carried into the next
        // one.
        MiscTestEnvironment.signIn(0);
    }

    /** The player's lecture list, shown for a signed-in user; the player itself is a plain host. */
    public static AppCompatActivity lectureList() throws Exception {
        MiscTestEnvironment.signIn(7);
        // Drops any engine left cached by an earlier test, so the engine read back later is the
        // one this fragment's run placed there.
        FlutterEngineCache.getInstance().remove("vieoHomeEngine");
        AppCompatActivity player = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Video2FlutterFragment lectures = new Video2FlutterFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelable("videoData", new VideoCustomController(3101L, 77001L, 0, 0));
        lectures.setArguments(args);
        AppTestSupport.show(player, lectures);
        return player;
    }

    private static FlutterContainerActivity examPointPage() throws Exception {
        AppCompatActivity player = lectureList();

        HashMap<String, Object> point = new HashMap<>();
        point.put("subId", "5");
        // Acts as Dart calling the host with code 108 and a subId of 5, which the report url must
        // carry later.
        fromDart(FlutterEngineCache.getInstance().get("vieoHomeEngine"), 108, point);
        ShadowLooper.idleMainLooper();
        // The page is started from the player activity, so the intent is read from that activity's
        // shadow.
        Intent next = Shadows.shadowOf(player).getNextStartedActivity();
        assertEquals(FlutterContainerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FlutterContainerActivity.class, next).setup().get();
    }

    @Test
    public void studyReportOfTheExamPointsSubjectLoads() throws Exception {
        FlutterContainerActivity page = examPointPage();

        // Code 104 from Dart opens the report; the intent is captured and then built into a real
        // VideoReportWebActivity.
        fromDart(page.flutterEngine, 104, null);
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(VideoReportWebActivity.class.getName(), next.getComponent().getClassName());
        VideoReportWebActivity report = Robolectric.buildActivity(VideoReportWebActivity.class, next).setup().get();

        WebView web = report.mAgentWeb.getWebView();
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://muc9.test.learnhub.example/StudyReport/index?cityCode=23&skuid="));
        // The subject id 5 sent with code 108 must reach the url as subjectid.
        assertTrue(url, url.contains("&subjectid=5&"));
        assertTrue(web.getSettings().getUserAgentString().endsWith("duia-app"));
        // A d_t cookie must be set for the report url.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("d_t="));
        assertEquals("学习目标", ((TextView) report.findViewById(R.id.tv_center_title)).getText().toString());
    }

    @Test
    public void signedOutTheReportDoesNotOpen() throws Exception {
        FlutterContainerActivity page = examPointPage();
        // Signing out after the page is already open shows that the sign-in check happens when
        // code 104 arrives, not when the page opens.
        MiscTestEnvironment.signIn(0);

        fromDart(page.flutterEngine, 104, null);
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
        // Instead of opening the report, ConfigManager's status is expected to be 1.
        assertEquals(1, ConfigManager.getInstance().status);
    }

    /** 做题 on the page passes on a paper for each of its exam points; a point at -1 by its own id. */
    @Test
    public void practiceListsAPaperForEveryExamPoint() {
        ExamPoint fresh = new ExamPoint();
        fresh.setId("901");
        // Point 901 has lastDoStatus -1 and no user paper, while 902 was done with user paper
        // 7702.
        fresh.setLastDoStatus(-1);
        ExamPoint done = new ExamPoint();
        done.setId("902");
        done.setLastDoStatus(1);
        done.setLastDoUserPaperId("7702");
        ArrayList<ExamPoint> points = new ArrayList<>(Arrays.asList(fresh, done));
        // Opened directly with the exam point list as its extra, without going through the lecture
        // list.
        FlutterContainerActivity page = Robolectric.buildActivity(FlutterContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FlutterContainerActivity.class)
                        .putExtra("EXTRA_LIST_DATA", points)).setup().get();
        HashMap<String, Object> tapped = new HashMap<>();
        tapped.put("id", "901");
        tapped.put("lastDoStatus", -1);

        fromDart(page.flutterEngine, 103, tapped);
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        // The done point is passed by its last user paper id and the fresh one by its own id, in
        // this order.
        assertEquals(Arrays.asList("7702", "901"), next.getStringArrayListExtra("examlistIds"));
    }
}
