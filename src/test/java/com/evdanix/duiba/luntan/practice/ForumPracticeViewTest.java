package com.evdanix.duiba.luntan.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.evdanix.luntan_export.LunTanAppMiddlewareUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The forum's practice block as a Flutter page gets it: the plugin LunTanAppMiddlewareUtils
 * registers, the view its factory builds, and what the view sends back over its channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumPracticeViewTest {

    private static final String CHANNEL = "com.evdanix.luntan.flutter.channel/bang_forum";
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void practiceViewOpensAndTellsDartWhenItHasNothingToShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiscTestEnvironment.init(app);
        LunTanAppUtils.ininApplication(app);
        FlutterEngine engine = new FlutterEngine(app);

        LunTanAppMiddlewareUtils.registerNativePlugin(engine);
        PlatformViewFactory factory = engine.getPlatformViewsController().getRegistry()
                .getFactory("plugins.bang.evdanix.com/practice");
        assertNotNull(factory);
        PlatformView view = factory.create(app, 1, null);
        assertTrue(view.getView() instanceof PracticeView);

        // the local server has no practice answers, so the block asks Dart to hide it
        assertTrue(engine.getDartExecutor().handleMessageFromDart(CHANNEL,
                new MethodCall("bang_home_practice_updateView", null), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                    }

                    @Override
                    public void notImplemented() {
                    }
                }));
        List<MethodCall> sent = engine.getDartExecutor().getSentToDart(CHANNEL);
        MiscTestEnvironment.await(() -> !sent.isEmpty());
        assertEquals("bang_home_practice_isShowView", sent.get(0).method);
        assertEquals("false", sent.get(0).arguments);
    }
}
