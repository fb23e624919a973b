package com.evdanix.push.alliance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.evdanix.push.alliance.event.HuaweiPushEvent;
import com.evdanix.push.alliance.event.MeiZuPushEvent;
import com.evdanix.push.alliance.event.MiPushEvent;
import com.evdanix.push.alliance.event.OppoPushEvent;
import com.evdanix.push.alliance.event.VivoPushEvent;
import com.evdanix.push.alliance.huawei.HuaweiPushMessageService;
import com.evdanix.push.alliance.meizu.MeiZuPushMessageReceiver;
import com.evdanix.push.alliance.mipush.MiPushMessageReceiver;
import com.evdanix.push.alliance.oppo.OppoAppPushMessageService;
import com.evdanix.push.alliance.oppo.OppoPushMessageService;
import com.evdanix.push.alliance.vivo.VivoPushMessageReceiverImpl;
import com.heytap.msp.push.mode.DataMessage;
import com.huawei.hms.push.RemoteMessage;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each vendor receiver or service turns its SDK callback into the app's push event, which reaches
 * PushReceiver's hook for that brand and type.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPushReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();

    static class Events extends PushReceiver {
        final List<Object> received = new ArrayList<>();

        @Override
        public void onMiPassThroughMessage(Context context, MiPushEvent event) {
            received.add(event.getMiPushMessage().getTopic());
        }

        @Override
        public void onMeiZuNoticeMessageArrived(Context context, MeiZuPushEvent event) {
            received.add(event.getMzPushMessage().getTitle());
        }

        @Override
        public void onVivoPassThroughMessage(Context context, VivoPushEvent event) {
            received.add(event.getPassThroughMsg().getMessage());
        }

        @Override
        public void onOppoProcessMessage(Context context, OppoPushEvent event) {
            received.add(event.getDataMessage().getContent());
        }

        @Override
        public void onHuaweiMessageReceived(Context context, HuaweiPushEvent event) {
            received.add(event.getMessage().getData());
        }
    }

    @Before
    public void registerReceiver() {
        app.registerReceiver(events, new IntentFilter(PushAlliance.IN_ACTION_PUSH));
    }

    private Object deliver() {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.received.size());
        return events.received.get(0);
    }

    @Test
    public void xiaomiPassThrough() {
        MiPushMessage message = new MiPushMessage();
        message.setTopic("sku15");
        new MiPushMessageReceiver().onReceivePassThroughMessage(app, message);
        assertEquals("sku15", deliver());
    }

    @Test
    public void meizuNotificationArrived() {
        new MeiZuPushMessageReceiver().onNotificationArrived(app, new MzPushMessage("新课上线", "c", "{}", 1));
        assertEquals("新课上线", deliver());
    }

    @Test
    public void vivoTransmission() {
        UnvarnishedMessage message = new UnvarnishedMessage();
        message.setMessage("{\"type\":1}");
        new VivoPushMessageReceiverImpl().onTransmissionMessage(app, message);
        assertEquals("{\"type\":1}", deliver());
    }

    @Test
    public void oppoDataMessageFromEitherService() {
        DataMessage message = new DataMessage();
        message.setContent("live");
        Robolectric.buildService(OppoAppPushMessageService.class).create().get().processMessage(app, message);
        Robolectric.buildService(OppoPushMessageService.class).create().get().processMessage(app, message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.received.size());
        assertEquals("live", events.received.get(1));
    }

    @Test
    public void huaweiDataMessage() {
        Robolectric.buildService(HuaweiPushMessageService.class).create().get()
                .onMessageReceived(new RemoteMessage("{\"url\":\"ssx://home\"}"));
        assertEquals("{\"url\":\"ssx://home\"}", deliver());
    }
}
