package com.evdanix.push.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.evdanix.push.alliance.event.HuaweiPushEvent;
import com.evdanix.push.alliance.event.HuaweiPushType;
import com.evdanix.push.alliance.event.MiPushEvent;
import com.evdanix.push.alliance.event.MiPushType;
import com.evdanix.push.alliance.utils.PushExtrasUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.HashMap;
import java.util.Map;

/**
 * A tapped notification opens PushNoDisplayActivity, which reads the intent in the device brand's
 * format and dispatches the click as a com.alliance.push.RECEIVE broadcast to PushReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNoDisplayActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Clicks clicks = new Clicks();

    /** The app's side of the broadcast: PushReceiver routes each event to its hook. */
    static class Clicks extends PushReceiver {
        MiPushEvent mi;
        Map<String, String> huaweiExtras;

        @Override
        public void onMiNoticeMessageClicked(Context context, MiPushEvent event) {
            mi = event;
        }

        @Override
        public void onHuaweiNoticeMessageClicked(Context context, Map<String, String> extras) {
            huaweiExtras = extras;
        }
    }

    @Before
    public void registerReceiver() {
        app.registerReceiver(clicks, new IntentFilter(PushAlliance.IN_ACTION_PUSH));
    }

    @Test
    public void xiaomiClickIsDispatchedWithItsExtras() {
        ShadowBuild.setBrand("Xiaomi");
        MiPushMessage message = new MiPushMessage();
        Map<String, String> extra = new HashMap<>();
        extra.put("url", "ssx://course/7");
        message.setExtra(extra);
        Intent intent = new Intent(app, PushNoDisplayActivity.class)
                .putExtra("key_message", message)
                .putExtra("messageId", "m1")
                .putExtra("eventMessageType", 2);

        Robolectric.buildActivity(PushNoDisplayActivity.class, intent).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MiPushType.MI_NOTICE_CLICKED, clicks.mi.getMiPushType());
        assertEquals("ssx://course/7", clicks.mi.getMiPushMessage().getExtra().get("url"));
        assertEquals("ssx://course/7", PushExtrasUtils.INSTANCE.getExtras(app, "url"));
        assertEquals("m1", PushExtrasUtils.INSTANCE.getExtras(app, "messageId"));
        assertEquals("2", PushExtrasUtils.INSTANCE.getExtras(app, "eventMessageType"));
    }

    @Test
    public void huaweiClickKeepsOnlyStringExtras() {
        ShadowBuild.setBrand("HONOR");
        Intent intent = new Intent(app, PushNoDisplayActivity.class)
                .putExtra("url", "ssx://live/3")
                .putExtra("count", 5);

        Robolectric.buildActivity(PushNoDisplayActivity.class, intent).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ssx://live/3", clicks.huaweiExtras.get("url"));
        assertFalse(clicks.huaweiExtras.containsKey("count"));
        assertNull(PushExtrasUtils.INSTANCE.getExtras(app, "count"));
        HuaweiPushEvent event = (HuaweiPushEvent) shadowOf(app).getBroadcastIntents().get(0).getSerializableExtra("event");
        assertEquals(HuaweiPushType.OP_NOTICE_CLICKED, event.getHuaweiPushType());
    }

    @Test
    public void otherBrandDispatchesNothing() {
        ShadowBuild.setBrand("samsung");
        Intent intent = new Intent(app, PushNoDisplayActivity.class).putExtra("url", "ssx://live/3");

        Robolectric.buildActivity(PushNoDisplayActivity.class, intent).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertNull(clicks.huaweiExtras);
    }
}
