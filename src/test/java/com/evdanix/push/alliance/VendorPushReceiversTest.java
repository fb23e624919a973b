/*
 * Calls each vendor receiver or service entry point directly with an SDK message, or starts
 * PushNoDisplayActivity with a tapped-notification intent under a chosen device brand. It then
 * reads back the broadcasts that the application recorded. delivered requires every broadcast to
 * carry the push action and reach SSXPushReceiver, collects each serialized event, and drains the
 * main looper. The tap tests also read what PushExtrasUtils stored from the intent.
 */
package com.evdanix.push.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evdanix.push.alliance.dispatcher.AbsPushEvent;
import com.evdanix.push.alliance.event.HuaweiPushEvent;
import com.evdanix.push.alliance.event.HuaweiPushType;
import com.evdanix.push.alliance.event.MeiZuPushEvent;
import com.evdanix.push.alliance.event.MiPushEvent;
import com.evdanix.push.alliance.event.MiPushType;
import com.evdanix.push.alliance.event.OppoPushEvent;
import com.evdanix.push.alliance.event.VivoPushEvent;
import com.evdanix.push.alliance.huawei.HuaweiPushMessageService;
import com.evdanix.push.alliance.meizu.MeiZuPushMessageReceiver;
import com.evdanix.push.alliance.mipush.MiPushMessageReceiver;
import com.evdanix.push.alliance.oppo.OppoAppPushMessageService;
import com.evdanix.push.alliance.oppo.OppoPushMessageService;
import com.evdanix.push.alliance.utils.PushExtrasUtils;
import com.evdanix.push.alliance.vivo.VivoPushMessageReceiverImpl;
import com.evdanix.ssx.app_ssx.receiver.SSXPushReceiver;
import com.heytap.msp.push.mode.DataMessage;
import com.huawei.hms.push.RemoteMessage;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A push reaches the app as the manifest joins it: each vendor receiver or service, and for a tapped
 * notification PushNoDisplayActivity (which reads the intent in the device brand's format), turns the
 * SDK's callback into the app's push broadcast with its event, which the manifest's SSXPushReceiver
 * takes.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPushReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The events of the push broadcasts sent so far, each taken by the app's SSXPushReceiver. */
    private List<AbsPushEvent> delivered() {
        List<AbsPushEvent> events = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Every recorded broadcast must use the push action; any other action fails the test
            // instead of being skipped.
            assertEquals(PushAlliance.IN_ACTION_PUSH, sent.getAction());
            // The receivers come from the manifest's registrations matching this intent, and
            // SSXPushReceiver must be one of them.
            assertTrue(shadowOf(app).getReceiversForIntent(sent).stream().anyMatch(SSXPushReceiver.class::isInstance));
            // The event travels as a Serializable extra named event and is cast to the common base
            // type.
            events.add((AbsPushEvent) sent.getSerializableExtra("event"));
        }
        // Robolectric records broadcasts when they are sent but runs receivers on the main looper,
        // so draining lets SSXPushReceiver handle them.
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    @Test
    public void eachVendorsMessageIsSentOnAsItsEvent() {
        MiPushMessage mi = new MiPushMessage();
        mi.setTopic("sku15");
        new MiPushMessageReceiver().onReceivePassThroughMessage(app, mi);
        // The first constructor argument is the one read back as the title below.
        new MeiZuPushMessageReceiver().onNotificationArrived(app, new MzPushMessage("新课上线", "c", "{}", 1));
        UnvarnishedMessage vivo = new UnvarnishedMessage();
        vivo.setMessage("{\"type\":1}");
        new VivoPushMessageReceiverImpl().onTransmissionMessage(app, vivo);
        DataMessage oppo = new DataMessage();
        oppo.setContent("live");
        // Both oppo services receive the same message, which yields two events with the same
        // content at positions 3 and 4.
        Robolectric.buildService(OppoAppPushMessageService.class).create().get().processMessage(app, oppo);
        Robolectric.buildService(OppoPushMessageService.class).create().get().processMessage(app, oppo);
        // The service is built and created first, so its context is set before onMessageReceived
        // is called directly.
        Robolectric.buildService(HuaweiPushMessageService.class).create().get()
                .onMessageReceived(new RemoteMessage("{\"url\":\"ssx://home\"}"));

        List<AbsPushEvent> events = delivered();
        // Six entry-point calls yield six events, in the order the messages were handed over.
        assertEquals(6, events.size());
        // The pass-through callback maps to MI_PASS_THROUGH, and the SDK message stays whole
        // inside the event.
        assertEquals(MiPushType.MI_PASS_THROUGH, ((MiPushEvent) events.get(0)).getMiPushType());
        assertEquals("sku15", ((MiPushEvent) events.get(0)).getMiPushMessage().getTopic());
        assertEquals("新课上线", ((MeiZuPushEvent) events.get(1)).getMzPushMessage().getTitle());
        assertEquals("{\"type\":1}", ((VivoPushEvent) events.get(2)).getPassThroughMsg().getMessage());
        assertEquals("live", ((OppoPushEvent) events.get(3)).getDataMessage().getContent());
        assertEquals("live", ((OppoPushEvent) events.get(4)).getDataMessage().getContent());
        // The message callback maps to OP_PASS_THROUGH and keeps the RemoteMessage's data string.
        assertEquals(HuaweiPushType.OP_PASS_THROUGH, ((HuaweiPushEvent) events.get(5)).getHuaweiPushType());
        assertEquals("{\"url\":\"ssx://home\"}", ((HuaweiPushEvent) events.get(5)).getMessage().getData());
    }

    @Test
    public void aTappedXiaomiNotificationIsSentOnWithItsExtras() {
        // The brand decides how PushNoDisplayActivity reads the intent; with this one it takes the
        // SDK message from key_message.
        ShadowBuild.setBrand("Xiaomi");
        MiPushMessage message = new MiPushMessage();
        Map<String, String> extra = new HashMap<>();
        extra.put("url", "ssx://course/7");
        message.setExtra(extra);
        // messageId and eventMessageType sit beside the message as separate extras, and
        // eventMessageType is an int.
        Intent intent = new Intent(app, PushNoDisplayActivity.class)
                .putExtra("key_message", message)
                .putExtra("messageId", "m1")
                .putExtra("eventMessageType", 2);

        // setup runs create through resume, so the intent is handled before destroy ends the
        // activity.
        Robolectric.buildActivity(PushNoDisplayActivity.class, intent).setup().destroy();

        MiPushEvent event = (MiPushEvent) delivered().get(0);
        assertEquals(MiPushType.MI_NOTICE_CLICKED, event.getMiPushType());
        assertEquals("ssx://course/7", event.getMiPushMessage().getExtra().get("url"));
        // Both the message's extra map and the separate intent extras end up readable through
        // PushExtrasUtils.
        assertEquals("ssx://course/7", PushExtrasUtils.INSTANCE.getExtras(app, "url"));
        assertEquals("m1", PushExtrasUtils.INSTANCE.getExtras(app, "messageId"));
        // The int extra 2 is stored and read back as the string "2".
        assertEquals("2", PushExtrasUtils.INSTANCE.getExtras(app, "eventMessageType"));
    }

    @Test
    public void aTappedHuaweiNotificationKeepsOnlyStringExtrasAndOtherBrandsSendNothing() {
        // A brand the activity does not handle: it starts and ends but broadcasts nothing.
        ShadowBuild.setBrand("samsung");
        Robolectric.buildActivity(PushNoDisplayActivity.class,
                new Intent(app, PushNoDisplayActivity.class).putExtra("url", "ssx://live/3")).setup().destroy();
        // Since nothing was broadcast under the first brand, the next brand's broadcast is the
        // first recorded, at index 0.
        assertTrue(delivered().isEmpty());

        // With this brand the activity reads the tapped notification's data straight from the
        // intent extras.
        ShadowBuild.setBrand("HONOR");
        Intent intent = new Intent(app, PushNoDisplayActivity.class)
                .putExtra("url", "ssx://live/3")
                .putExtra("count", 5);
        Robolectric.buildActivity(PushNoDisplayActivity.class, intent).setup().destroy();

        // Only String extras survive: url stays, the int count is dropped from the event, and
        // PushExtrasUtils stores no count either.
        HuaweiPushEvent event = (HuaweiPushEvent) delivered().get(0);
        assertEquals(HuaweiPushType.OP_NOTICE_CLICKED, event.getHuaweiPushType());
        assertEquals("ssx://live/3", event.getExtras().get("url"));
        assertFalse(event.getExtras().containsKey("count"));
        assertNull(PushExtrasUtils.INSTANCE.getExtras(app, "count"));
    }
}
