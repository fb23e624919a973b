/*
 * Builds each vendor's service interface through ServiceApiFactory against a local server, with
 * the vendor's token interceptor on the OkHttp client. It then checks the recorded request's path,
 * auth header and JSON body, and the parsed response. Tokens are saved beforehand through each
 * vendor's preference helper so the interceptor can find them. With none saved, the request still
 * goes out, without an auth header.
 */
package com.evdanix.push.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.SystemClock;

import com.evdanix.push.alliance.huawei.beans.AuthTokenBean;
import com.evdanix.push.alliance.huawei.beans.ReqPushToken;
import com.evdanix.push.alliance.huawei.beans.TopicResultBean;
import com.evdanix.push.alliance.huawei.netapi.HwPushApi;
import com.evdanix.push.alliance.huawei.netapi.HwTokenHelper;
import com.evdanix.push.alliance.huawei.netapi.HwTokenInterceptor;
import com.evdanix.push.alliance.huawei.utils.HwSpUtils;
import com.evdanix.push.alliance.network.ServiceApiFactory;
import com.evdanix.push.alliance.oppo.beans.BaseResultBean;
import com.evdanix.push.alliance.oppo.beans.OppoTagBean;
import com.evdanix.push.alliance.oppo.beans.RegIdBodyBean;
import com.evdanix.push.alliance.oppo.netapi.HeytapMobileApi;
import com.evdanix.push.alliance.oppo.netapi.OppoTokenHelper;
import com.evdanix.push.alliance.oppo.netapi.OppoTokenInterceptor;
import com.evdanix.push.alliance.oppo.utils.OppoSpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The request side of the push token sync: the vendor's push token goes to the push server with
 * the app's server token from the token helper. The server here is a local MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServerApiTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server; its requests are recorded in order and read back with
        // takeRequest.
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private <T> T api(Class<T> type, okhttp3.Interceptor tokenInterceptor) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(tokenInterceptor).build();
        // The base URL ends in the interface's simple name and a slash, so relative paths resolve
        // under it; for example, getAllTopic becomes /HwPushApi/v1/cid/topic:list.
        return ServiceApiFactory.getInstance().getService(type, client, server.url("/" + type.getSimpleName() + "/").toString());
    }

    @Test
    public void huaweiTopicListCarriesPushTokenAndAccessToken() throws Exception {
        // Saved with a lifetime of 3600 and type Bearer; the header below joins type and token as
        // "Bearer at-1".
        HwSpUtils.saveToken(app, new AuthTokenBean("at-1", 3600, "Bearer"));
        // Under Robolectric this moves the simulated clock on by a second instead of blocking, so
        // time passes between saving and requesting.
        SystemClock.sleep(1000);
        server.enqueue(new MockResponse().setBody(
                "{\"code\":80000000,\"topics\":[{\"name\":\"android\",\"addDate\":\"2026-01-01\"}]}"));
        HwPushApi hwPushApi = api(HwPushApi.class, new HwTokenInterceptor(new HwTokenHelper(app, "cid", "secret")));

        TopicResultBean result = hwPushApi.getAllTopic("cid", new ReqPushToken("push-token-1")).blockingFirst();

        RecordedRequest request = server.takeRequest();
        assertEquals("/HwPushApi/v1/cid/topic:list", request.getPath());
        assertEquals("Bearer at-1", request.getHeader("Authorization"));
        // ReqPushToken serialises to a single token field.
        assertEquals("{\"token\":\"push-token-1\"}", request.getBody().readUtf8());
        assertEquals("android", result.getTopics().get(0).getName());
    }

    @Test
    public void withoutAccessTokenOnMainThreadRequestGoesUnauthorized() throws Exception {
        // No token is saved in this test, so the request leaves without an Authorization header,
        // and the queued error body is still parsed without throwing.
        server.enqueue(new MockResponse().setBody("{\"code\":80200003,\"msg\":\"unauthorized\"}"));
        HwPushApi hwPushApi = api(HwPushApi.class, new HwTokenInterceptor(new HwTokenHelper(app, "cid", "secret")));

        hwPushApi.getAllTopic("cid", new ReqPushToken("push-token-1")).blockingFirst();

        assertNull(server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void oppoTagsRequestCarriesRegistrationIdAndAuthToken() throws Exception {
        // The oppo package's AuthTokenBean is written out in full because the huawei one already
        // holds the simple name.
        OppoSpUtils.saveToken(app, new com.evdanix.push.alliance.oppo.beans.AuthTokenBean("ot-1", 1700000000000L));
        SystemClock.sleep(1000);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"registrationId\":\"r1\",\"tags\":[{\"tag\":\"vip\"}]}}"));
        HeytapMobileApi heytapApi = api(HeytapMobileApi.class, new OppoTokenInterceptor(new OppoTokenHelper(app, "key", "master")));

        BaseResultBean<OppoTagBean> result = heytapApi.getAllTags(new RegIdBodyBean("r1")).blockingFirst();

        RecordedRequest request = server.takeRequest();
        // The token goes bare in an auth_token header, without the type prefix the Authorization
        // header above uses.
        assertEquals("ot-1", request.getHeader("auth_token"));
        // RegIdBodyBean serialises its id under the snake_case key registration_id.
        assertEquals("{\"registration_id\":\"r1\"}", request.getBody().readUtf8());
        // The payload sits under data, as a registrationId and a list of tag objects.
        assertEquals("vip", result.getData().getTags().get(0).getTag());
    }
}
