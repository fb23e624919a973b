/*
 * Starts the local server with the misc endpoints and puts one topic row in its three_topics
 * table. The card then loads the row through refreshData, and the test waits with
 * MiscTestEnvironment.await until the title view exists. A click on the card is caught by a local
 * broadcast receiver that keeps the last intent it got, whose action and bundle are then checked.
 */
package com.evdanix.three_in_one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.three_in_one.widget.ThreeInOneDYCardView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import server.LocalServer;
import server.MiscEndpoints;
import server.MiscTestEnvironment;

/**
 * The card of the three-in-one view shows the newest topic (from the test environment's https forum
 * host) and tells the shell to open it when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreeInOneDYCardViewTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // register adds the misc endpoints to the freshly started server, which tearDown closes
        // after each test.
        server = MiscEndpoints.register(LocalServer.start());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void topicCardShowsTheTopicAndBroadcastsItsJump() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<Intent> sent = new AtomicReference<>();
        IntentFilter filter = new IntentFilter("THREE_IN_ONE_DY_JUMP");
        // The login action is also in the filter, so if the card asked for a sign-in, that intent
        // would be captured and the action check would fail.
        filter.addAction("THREE_IN_ONE_LOGIN_ACTION");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sent.set(intent);
            }
        }, filter);

        JsonObject topic = new JsonObject();
        topic.addProperty("id", 5103);
        topic.addProperty("type", 1);
        topic.addProperty("title", "考前一周：真题再过一遍");
        // A view count of 30000 is expected to show as "3.0w": 30000 / 10000 = 3.0 with one
        // decimal and the suffix w.
        topic.addProperty("viewNum", 30000);
        topic.addProperty("total", 0);
        // The creation time is now, so this row is the newest topic the server can return.
        topic.addProperty("createTime", System.currentTimeMillis());
        server.state().table("three_topics").add(topic);

        ThreeInOneDYCardView card = new ThreeInOneDYCardView(context);
        card.refreshData();
        // The title view is looked up until it is found, so the checks below run only once the
        // card has built its content.
        MiscTestEnvironment.await(() -> card.findViewById(R.id.tv_topic_title) != null);
        assertEquals("         考前一周：真题再过一遍",
                ((TextView) card.findViewById(R.id.tv_topic_title)).getText().toString());
        assertEquals("3.0w", ((TextView) card.findViewById(R.id.tv_topic_view_num)).getText().toString());

        card.performClick();
        // The broadcast may arrive asynchronously, so the test waits until the receiver has stored
        // an intent.
        MiscTestEnvironment.await(() -> sent.get() != null);
        // a topic opens without sign-in
        assertEquals("THREE_IN_ONE_DY_JUMP", sent.get().getAction());
        // The bundle carries the topic as a JSON string, matched here by the id given to the row
        // above.
        assertTrue(sent.get().getBundleExtra("THREE_IN_ONE_BUNDLE_NAME")
                .getString("THREE_IN_ONE_DY_CLASS_DATA").contains("\"id\":5103"));
    }
}
