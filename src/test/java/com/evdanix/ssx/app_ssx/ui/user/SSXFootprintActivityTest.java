/*
 * Opens the footprint screen for signed-in user 1001, with the track endpoint failing at first and
 * then restored, and checks that the retry view reloads the list. setUp starts a LocalServer and
 * signs user 1001 in. tearDown signs out with id 0, so later tests start signed out.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.KeTangEndpoints;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The footprints of a signed-in user: after a failed load the no-data view's retry loads them again.
 */
@RunWith(RobolectricTestRunner.class)
public class SSXFootprintActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        MiscTestEnvironment.signIn(1001);
    }

    @After
    public void tearDown() throws Exception {
        MiscTestEnvironment.signIn(0);
        server.close();
    }

    @Test
    public void retryAfterAFailedLoadShowsTheFootprints() throws Exception {
        // One track row for user 1001, stamped with the current time, so a successful load yields
        // exactly one footprint.
        JsonObject track = new JsonObject();
        track.addProperty("userId", "1001");
        track.addProperty("classId", "901");
        track.addProperty("time", System.currentTimeMillis());
        server.state().table("user_tracks").add(track);
        // Overrides the track endpoint with a 503, so the first load fails and the no-data view
        // appears.
        server.on("POST", "/commodity/findUserTrackByUserId", (request, state) -> LocalServer.json(503, "{}"));
        SSXFootprintActivity activity = Robolectric.buildActivity(SSXFootprintActivity.class).setup().get();
        MiscTestEnvironment.await(() -> activity.findViewById(R.id.ssx_nothing_img) != null);

        KeTangEndpoints.register(server); // the server answers again
        activity.findViewById(R.id.ssx_nothing_img).performClick();
        // ssx_rv_footprint is looked for until it exists, which happens once a successful load
        // replaces the no-data view.
        MiscTestEnvironment.await(() -> activity.findViewById(R.id.ssx_rv_footprint) != null);

        RecyclerView list = activity.findViewById(R.id.ssx_rv_footprint);
        assertNotNull(list);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
