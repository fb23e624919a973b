/*
 * Restarts PushAlliance the way a new process would, by clearing its static instance, setting the
 * device brand and running the application's onCreate. The test then feeds SDK callbacks to the
 * vendor receivers and checks the result through the SDK's topic list or the PushAlliance log tag.
 * Tag sync is checked by reading all topics back. Retries are checked by the log line that the
 * adapter writes on the next turn-on or turn-off.
 */
package com.evdanix.push.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evdanix.push.alliance.meizu.MeiZuPushMessageReceiver;
import com.evdanix.push.alliance.mipush.MiPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * At start-up the Application registers the device brand's push through PushAlliance; once the
 * vendor reports the registration, the app's tags are synced to the vendor's server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegisterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The adapter is chosen once per process: start as a fresh process on a Xiaomi phone. */
    private void startOn(String brand) {
        // Clearing the field forces the next getInstance to build a new instance, so the brand
        // passed in decides the adapter.
        ReflectionHelpers.setStaticField(PushAlliance.class, "instance", null);
        ShadowBuild.setBrand(brand);
        // onCreate is where registration starts, so it has to run after the brand is set.
        app.onCreate();
    }

    @After
    public void endProcess() {
        // The current instance is destroyed first and then the field is cleared, so no test
        // inherits the previous one.
        PushAlliance.Companion.getInstance(app).destroy();
        ReflectionHelpers.setStaticField(PushAlliance.class, "instance", null);
    }

    @Test
    public void xiaomiRegistersAndSyncsTags() {
        startOn("Xiaomi");
        MiPushMessageReceiver receiver = new MiPushMessageReceiver();
        // A register command result carrying reg-1 tells the adapter that registration is done
        // before tags are synced.
        receiver.onCommandResult(app, new MiPushCommandMessage("register", Collections.singletonList("reg-1"), 0));

        // Adds two tags and deletes one that was never set; the topics afterwards are exactly the
        // two added.
        PushAlliance.Companion.getInstance(app).addAndDelTags(
                new HashSet<>(Arrays.asList("android", "login")), Collections.singleton("unlog"));
        assertEquals(new HashSet<>(Arrays.asList("android", "login")), new HashSet<>(MiPushClient.getAllTopic(app)));

        PushAlliance.Companion.getInstance(app).cleanAllTags();
        // cleanAllTags leaves no topic behind.
        assertTrue(MiPushClient.getAllTopic(app).isEmpty());
    }

    @Test
    public void meizuRegistersAgainAfterAFailedRegistration() {
        startOn("Meizu");
        RegisterStatus failed = new RegisterStatus();
        // Reflection sets the status code on the empty bean; the test treats this code as a failed
        // registration.
        ReflectionHelpers.setField(failed, "code", "110002");
        new MeiZuPushMessageReceiver().onRegisterStatus(app, failed);
        // The log is cleared so that only lines from the turn-on below are searched.
        ShadowLog.clear();

        PushAlliance.Companion.getInstance(app).turnOnPush();
        // isRegister=false in the line shows that turnOnPush registers again instead of treating
        // the device as registered.
        assertTrue(ShadowLog.getLogsForTag("PushAlliance").stream()
                .anyMatch(log -> log.msg.startsWith("MeiZuPushAdapter register，isRegister=false")));
    }

    @Test
    public void meizuUnregistersAgainAfterAFailedUnregistration() {
        startOn("Meizu");
        PushAlliance.Companion.getInstance(app).turnOffPush();
        // An empty unregister status answers the first turn-off; the next turn-off still sees
        // isRegister=true and unregisters again.
        new MeiZuPushMessageReceiver().onUnRegisterStatus(app, new UnRegisterStatus());
        ShadowLog.clear();

        PushAlliance.Companion.getInstance(app).turnOffPush();
        assertTrue(ShadowLog.getLogsForTag("PushAlliance").stream()
                .anyMatch(log -> log.msg.startsWith("MeiZuPushAdapter unRegister，isRegister=true")));
    }
}
