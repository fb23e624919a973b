/*
 * Drives the customer-service chat screen against a local server. Tests seed the server's chats
 * table with JSON chat trees, open the screen through the app's own start call, and poll the
 * recycler view until expected texts appear. Each poll measures and lays out the list so rows
 * exist before a depth-first search for a visible TextView with the exact text. Waiting loops
 * sleep briefly and then drain the main looper, so posted UI updates get run. Only tests that seed
 * chats start a server, so tearDown closes it only when one was started.
 */
package com.example.duia_customerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import com.google.gson.JsonParser;

import server.LocalServer;

/** The customer-service chat, opened the way the app opens it: CustomerService.startCustomerServiceActivity. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {

    /**
     * Stays null in the offline test; every other test starts its own server before opening the
     * screen.
     */
    private LocalServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) server.close();
    }

    /**
     * Starts the screen through CustomerService, takes the Intent recorded on the application's
     * shadow, and builds the activity from that Intent. This way the activity gets exactly the
     * extras the start call puts in, here the entry point "home" and a null fourth argument.
     */
    private CustomerServiceActivity open(int entNumber, String title) {
        Application app = RuntimeEnvironment.getApplication();
        CustomerService.INSTANCE.startCustomerServiceActivity(app, entNumber, "home", null, title);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CustomerServiceActivity.class, started).setup().get();
    }

    /** The robot greets with the chat's first reply, offers the chat's options and answers the one chosen. */
    @Test
    public void robotRepliesWithTheChatOfTheEntNumber() throws Exception {
        serve();

        CustomerServiceActivity activity = open(7, "Online service");
        assertEquals("Online service", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.main_recyclerview);
        // The first wait is the longest, eight seconds, because it covers the chat load, the
        // greeting and the option row together.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end
                && !(textShown(list, "Welcome to chat 7") && textShown(list, "Courses"))) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(textShown(list, "Welcome to chat 7"));
        assertTrue(textShown(list, "Courses"));

        // Choosing the option sends the user's message into the chat.
        ((View) findText(list, "Courses").getParent()).performClick();
        // Two separate waits follow: first the user's own message, which is the option's userMsg,
        // then the robot's reply from the option's nested dialogue.
        end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && !textShown(list, "About courses")) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(textShown(list, "About courses"));
        end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && !textShown(list, "Our courses of chat 7")) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(textShown(list, "Our courses of chat 7"));
    }

    /** A reply that cannot be shown (a chat without its login texts) leaves the chat answering the next choice. */
    @Test
    public void chatAnswersTheNextChoiceAfterAReplyFails() throws Exception {
        server = LocalServer.start();
        // Template for one option, filled in order with option id, title, user-message suffix,
        // dialogue id, reply id and reply suffix. For example, 3 and "fees" give option 3 titled
        // fees, user message "About fees" and reply "On fees".
        String option = "{\"id\":%d,\"option\":{\"title\":\"%s\",\"userMsg\":\"About %s\"},\"dialogue\":{\"id\":%d,"
                + "\"diaType\":2,\"showType\":0,\"replyMsgs\":[{\"id\":%d,\"replyMsg\":\"On %s\",\"isCsMsg\":1}]}}";
        // Unlike the entries in serve, this one has no kefuLoginText object, and its option
        // dialogues use diaType 2 where serve's use 1.
        server.state().table("chats").add(JsonParser.parseString("{\"entNumber\":9,\"upState\":1,\"chat\":{\"id\":6,"
                + "\"dialogue\":{\"id\":1,\"diaType\":1,\"showType\":11,\"replyMsgs\":[{\"id\":1,\"replyMsg\":\"Hi\",\"isCsMsg\":1}],"
                + "\"options\":[" + String.format(option, 3, "fees", "fees", 3, 3, "fees") + ","
                + String.format(option, 4, "books", "books", 4, 4, "books") + "]}},\"personConfigs\":[]}").getAsJsonObject());
        RecyclerView list = open(9, null).findViewById(R.id.main_recyclerview);
        // Waiting for the second option's title ensures both option rows are laid out before the
        // first one is clicked.
        waitShown(list, "books");
        ((View) findText(list, "fees").getParent()).performClick();
        waitShown(list, "On fees");
        // Half a second of wall time without idling the looper gives background work from the
        // first choice time to finish before the second click.
        Thread.sleep(500);
        ((View) findText(list, "books").getParent()).performClick();
        waitShown(list, "About books");
        assertTrue(textShown(list, "About books"));
    }

    /**
     * Polls for up to five seconds and returns quietly on timeout; callers assert afterwards, so a
     * miss fails there.
     */
    private static void waitShown(RecyclerView list, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && !textShown(list, text)) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Without the chat server the screen still opens with its title and shows no rows. */
    @Test
    public void offlineChatShowsTheTitleAndNoRows() throws Exception {
        // No LocalServer is started in this test; the short sleep and a single idle let pending
        // main-thread work run before the checks.
        CustomerServiceActivity activity = open(3, null);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // With a null title passed to the start call, the screen shows its default title text.
        assertEquals("智能客服", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.main_recyclerview)).getAdapter().getItemCount());
    }

    /** The chat server (stubs/server) with the chats of entNumber 7 (switched on) and 8 (off). */
    private void serve() throws Exception {
        // Entries 7 and 8 differ only in ent number, greeting text, reply text and upState.
        // upState is 8 minus ent, so it is 1 for chat 7 and 0 for chat 8.
        server = LocalServer.start();
        for (int ent = 7; ent <= 8; ent++) {
            server.state().table("chats").add(JsonParser.parseString("{\"entNumber\":" + ent + ",\"upState\":" + (8 - ent)
                    + ",\"chat\":{\"id\":5,\"teacherImg\":\"t.png\",\"dialogue\":{\"id\":1,\"diaType\":1,\"showType\":11,"
                    + "\"replyMsgs\":[{\"id\":1,\"replyMsg\":\"Welcome to chat " + ent + "\",\"isCsMsg\":1}],"
                    + "\"options\":[{\"id\":9,\"option\":{\"title\":\"Courses\",\"userMsg\":\"About courses\"},"
                    + "\"dialogue\":{\"id\":2,\"diaType\":1,\"showType\":0,"
                    + "\"replyMsgs\":[{\"id\":2,\"replyMsg\":\"Our courses of chat " + ent + "\",\"isCsMsg\":1}]}}]}},"
                    + "\"kefuLoginText\":{\"beforeLogIn\":[],\"afterLogIn\":[]},\"personConfigs\":[]}").getAsJsonObject());
        }
    }

    /** init loads the app's chat list: only an entry that is switched on counts as deployed. */
    @Test
    public void initLoadsWhichChatsAreDeployed() throws Exception {
        serve();
        // Before init has loaded the list, even chat 7 reads as not deployed.
        assertFalse(CustomerService.INSTANCE.isUpStat(7));
        // The jump callbacks are left empty because this test checks only the loaded deployed
        // states.
        CustomerService.INSTANCE.init(12, new CustomerService.JumCallBack() {
            public void login(Bundle bundle) { }
            public void jumH5(Context context, String url) { }
            public void jumMiniProgram(Context context, String path, int eventNumber) { }
            public void jumStudyMiniProgram(Context context, String path, String miniName) { }
        });
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && !CustomerService.INSTANCE.isUpStat(7)) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(CustomerService.INSTANCE.isUpStat(7));
        // Chat 8 exists but has upState 0, and chat 9 has no entry at all; both must read as not
        // deployed.
        assertFalse(CustomerService.INSTANCE.isUpStat(8));
        assertFalse(CustomerService.INSTANCE.isUpStat(9));
    }

    /**
     * Measures at an exact 1080-pixel width and unbounded height, then lays out at the measured
     * size. This makes the RecyclerView bind its current items as child views before the search
     * runs.
     */
    private static boolean textShown(View view, String text) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return findText(view, text) != null;
    }

    /**
     * Depth-first search that returns the first visible TextView whose text equals the target
     * exactly, or null. Only the matching view's own visibility is checked, not its parents'.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
