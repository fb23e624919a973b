/*
 * Each test starts a local server, sets the app context and app type 2, then init() enables
 * ActivityViewingHoursApi and initializes it with a map of intent scenes and a fixed map of
 * fragment scenes. Moving a FragmentActivity through Robolectric's lifecycle produces reports that
 * the server stores in its tracks table, read by tracks() and find(). The tests cover the open
 * report and viewing begin and end, a scene taken from an intent extra, and reports the server
 * rejects staying in the StatisticsTracker's maps.
 */
package com.evdanix.v2tongji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.android.duia.AppTestSupport;
import com.evdanix.duiba.base_core.global.config.AppTypeHelper;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.v2tongji.module.StatisticsTracker;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.LocalServer;

/**
 * Viewing-time statistics as the app's start turns them on (AppInitializer.initViewingHours): a
 * screen that opens is counted once with its position, and its viewing start and end reach the
 * statistics platform (the local server) under one serial number.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityViewingHoursApiTest {

    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = LocalServer.start();
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        // App type 2 becomes the prefix of each expected position: "2_" followed by the activity's
        // class name.
        AppTypeHelper.INSTANCE.setAPP_TYPE(2);
    }

    @After
    public void stop() throws Exception {
        server.close();
    }

    private void init(HashMap<String, String> intentScenes) {
        // Every test uses the same fragment scene map, with only CourseFragment mapped to
        // goods_list.
        HashMap<String, String> scenes = new HashMap<>();
        scenes.put("CourseFragment", "goods_list");
        // The API is enabled before init, in the order each test relies on.
        ActivityViewingHoursApi.Companion.enable();
        new ActivityViewingHoursApi().init((Application) RuntimeEnvironment.getApplication(), intentScenes, scenes);
    }

    private List<JsonObject> tracks() {
        return server.state().table("tracks");
    }

    @Test
    public void aScreenIsCountedAndItsViewingTimeReported() throws Exception {
        HashMap<String, String> intentScenes = new HashMap<>();
        // Only a pay activity is listed, so the plain FragmentActivity opened below falls back to
        // the scene "other".
        intentScenes.put("pay.webview.PayWebActivity", "scene");
        init(intentScenes);

        // setup runs create, start and resume; pause and stop then end the viewing, giving one
        // open report plus a begin and an end, three in all.
        Robolectric.buildActivity(FragmentActivity.class).setup().pause().stop();
        AppTestSupport.await(() -> tracks().size() == 3);

        String position = "2_" + FragmentActivity.class.getName();
        assertEquals(3, tracks().size());
        // The three reports are told apart by action: oclick for the open, activitytime for the
        // begin, oactivitytime for the end.
        JsonObject open = find("oclick");
        assertEquals("other", open.get("scene").getAsString());
        assertEquals(position, open.get("currentPosition").getAsString());
        JsonObject begin = find("activitytime");
        JsonObject end = find("oactivitytime");
        assertEquals(position, begin.get("currentPosition").getAsString());
        // The begin and end are linked by sharing one serial number; the end alone carries the
        // seconds viewed.
        assertEquals(begin.get("serialNumber"), end.get("serialNumber"));
        assertTrue(end.has("seconds"));
    }

    @Test
    public void aListedScreenTakesItsSceneFromTheIntent() throws Exception {
        HashMap<String, String> intentScenes = new HashMap<>();
        // Here the FragmentActivity itself is listed with the extra key "scene", so its scene is
        // read from that extra.
        intentScenes.put(FragmentActivity.class.getName(), "scene");
        init(intentScenes);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("scene", "banner");
        // Only create is run for each activity, so each gives one open report, two in all.
        Robolectric.buildActivity(FragmentActivity.class, intent).create();
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("scene", "");
        Robolectric.buildActivity(FragmentActivity.class, empty).create();
        AppTestSupport.await(() -> tracks().size() == 2);

        // An empty extra keeps the scene "other".
        Set<String> scenes = new HashSet<>();
        for (JsonObject track : tracks()) {
            scenes.add(track.get("scene").getAsString());
        }
        // Comparing as a set checks that one report took "banner" from the extra and the other
        // fell back to "other".
        assertEquals(new HashSet<>(Arrays.asList("banner", "other")), scenes);
    }

    @Test
    public void reportsAnsweredWithAnErrorAreKept() throws Exception {
        // the statistics platform is down: it answers every report with 503
        server.on("POST", "/track/v2/oclick", (request, state) -> LocalServer.json(503, "{}"));
        // With both endpoints failing, neither the open report nor the viewing reports can be
        // delivered.
        server.on("POST", "/track/v2/activityTime", (request, state) -> LocalServer.json(503, "{}"));
        init(new HashMap<>());
        // The module is taken after init; its maps hold the reports still waiting to be sent.
        StatisticsTracker module = ActivityViewingHoursApi.Companion.getActivityViewingModule();

        Robolectric.buildActivity(FragmentActivity.class).setup().pause().stop();
        // Waits until exactly one open report and at least one viewing report have been kept after
        // the 503 answers.
        AppTestSupport.await(() -> kept(module.getAllStatisticsNumberOfOpenOrClickTrackMap()) == 1
                && kept(module.getAllStatisticsViewingHoursTrackMap()) > 0);

        assertEquals(1, kept(module.getAllStatisticsNumberOfOpenOrClickTrackMap()));
        assertTrue(kept(module.getAllStatisticsViewingHoursTrackMap()) > 0);
    }

    /**
     * A null map counts as zero kept reports.
     */
    private static int kept(Map<String, String> reports) {
        return reports == null ? 0 : reports.size();
    }

    /**
     * Returns the first stored track with the given action; if there is none, it throws an
     * AssertionError that lists all tracks to show what arrived.
     */
    private JsonObject find(String action) {
        for (JsonObject track : tracks()) {
            if (track.get("action").getAsString().equals(action)) {
                return track;
            }
        }
        throw new AssertionError("no " + action + " in " + tracks());
    }
}
