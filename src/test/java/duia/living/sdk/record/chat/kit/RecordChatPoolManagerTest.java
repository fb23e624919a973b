package duia.living.sdk.record.chat.kit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import duia.living.sdk.chat.tools.ChatViewManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The playback room's chat pool: messages queue with a danmaku each and reach the chat list in batches. */
@RunWith(RobolectricTestRunner.class)
public class RecordChatPoolManagerTest {

    private final List<String> calls = new ArrayList<>();

    private RecordChatPoolManager pool(ChatViewManager viewManager) {
        RecordChatPoolManager pool = new RecordChatPoolManager();
        pool.doFirstComming(new RecordChatHandlerMsgCallback() {
            public void doPlayDanmu(DuiaChatMessage msg) { calls.add("danmu " + msg.getMessage()); }
            public void resetuiBySeek() { calls.add("reset"); }
        }, viewManager);
        return pool;
    }

    private ChatViewManager viewManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new ChatViewManager(new ChatViewManager.ChatRecyclerView(activity));
    }

    /** Twenty messages: each plays as danmaku; the next tick shows the newest fourteen, the rest wait. */
    @Test
    public void queuedMessagesReachTheChatListInBatches() {
        ChatViewManager viewManager = viewManager();
        RecordChatPoolManager pool = pool(viewManager);
        for (int i = 0; i < 20; i++) {
            pool.addMessageToPool(new DuiaChatMessage("u" + i, "m" + i));
        }
        assertEquals(20, calls.size());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(14, viewManager.getMAdapter().getItemCount());
        assertEquals("m6", viewManager.getMAdapter().getMessages().get(0).getMessage());
        assertEquals(6, pool.getMessageListPool().size());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(20, viewManager.getMAdapter().getItemCount());
        pool.destroy();
    }

    /** The pool takes one message past its size (30 on this API level) and drops the rest. */
    @Test
    public void aFullPoolDropsNewMessages() {
        RecordChatPoolManager pool = pool(viewManager());
        for (int i = 0; i < 40; i++) {
            pool.addMessageToPool(new DuiaChatMessage("u", "m" + i));
        }
        assertEquals(31, pool.getMessageListPool().size());
        pool.destroy();
    }

    /** A seek to a point with no chat empties the list and resets the room's chat UI. */
    @Test
    public void aSeekWithoutChatClearsTheList() {
        ChatViewManager viewManager = viewManager();
        RecordChatPoolManager pool = pool(viewManager);
        pool.addMessageToPool(new DuiaChatMessage("u", "m"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        calls.clear();

        pool.getChatPoolLister().cleanPool(Collections.<DuiaChatMessage>emptyList());
        assertEquals(0, viewManager.getMAdapter().getItemCount());
        assertEquals("[reset, reset]", calls.toString());
        pool.destroy();
    }
}
