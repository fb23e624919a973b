package com.evdanix.ssx.app_ssx.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.ServerInfoBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.KeTangEndpoints;
import server.LocalServer;

/**
 * With the environment of the app's own setting (the manifest's api_env "test"), the KeTang client
 * reaches the test host, which the local server replacement answers: the server time and the
 * subjects of the app's type, as the start asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class KeTangApiClientTest {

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
    public void startCallsReachTheTestServer() {
        long before = System.currentTimeMillis();
        KeTangHttpResult<ServerInfoBean> time = KeTangApiClient.getInstance().getApi().getServerTime().blockingFirst();
        assertEquals(0, time.getState());
        assertTrue(time.getData().getTimestamp() >= before);

        List<BigMainBean> skus = KeTangApiClient.getInstance().getApi().getMainPageForSku(2).blockingFirst().getData();
        assertEquals(2, skus.size());
        assertEquals(1, skus.get(0).getSku());
        assertEquals(1, skus.get(0).getGroupId());
        assertTrue(KeTangApiClient.getInstance().getApi().getMainPageForSku(3).blockingFirst().getData().isEmpty());
    }
}
