package com.evdanix.ssx.app_ssx.api2;

import static org.junit.Assert.assertEquals;

import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import server.KeTangEndpoints;
import server.LocalServer;

/**
 * The splash's course list (SplashViewModel.loadSku): CourseApi takes the subjects of an app type
 * from the KeTang server's answer and hands them over on the main thread. The main screen's subject
 * check after a purchase (getCourseCode) sends the user and the sku as the area.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseApiTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
        KeTangEndpoints.register(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void bigMainListOfTheAppType() throws Exception {
        List<BigMainBean> received = new ArrayList<>();
        new CourseApi().getBigMainList(2).subscribe(received::addAll);
        for (int i = 0; i < 50 && received.isEmpty(); i++) {
            TimeUnit.MILLISECONDS.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, received.size());
        assertEquals(1, received.get(0).getSku());
    }

    @Test
    public void courseCodeSendsTheUserAndTheSkuAsArea() throws Exception {
        List<String> sent = new CopyOnWriteArrayList<>();
        server.on("POST", "/area/startUpArea", (request, state) -> {
            sent.add(request.param("userId") + "/" + request.param("areaId"));
            return LocalServer.json(200, "{\"state\":0,\"data\":\"code\"}");
        });
        List<String> received = new ArrayList<>();
        new CourseApi().getCourseCode(7, 1).subscribe(received::add);
        for (int i = 0; i < 50 && received.isEmpty(); i++) {
            TimeUnit.MILLISECONDS.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[7/1]", sent.toString());
    }
}
