/*
 * Sends two form POSTs to the same url through an OkHttpClient carrying HttpCacheInterceptor, then
 * reads the cache through HttpCacheHelper using the parameters as a map. The first call (idx 1)
 * gets a 200 answer and is stored. The second (idx 2) gets a 500 answer, and nothing is found for
 * it afterwards. The lookup keys on url plus parameters, so sharing the url alone finds nothing.
 */
package com.evdanix.duiba.base_core.http.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.http.BaseModle;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A successful answer is kept under its url and parameters and read back for a failed request. */
@RunWith(RobolectricTestRunner.class)
public class HttpCacheInterceptorTest {

    @Test
    public void answerIsReadBackByUrlAndParams() throws Exception {
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"state\":0,\"resInfo\":[\"a\",\"b\"]}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"state\":0,\"resInfo\":[\"x\"]}"));
        server.start();
        // The interceptor is the only thing added to the client; no OkHttp disk cache is
        // configured.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpCacheInterceptor()).build();
        String url = server.url("/topic/g-hts").toString();
        client.newCall(new Request.Builder().url(url).post(new FormBody.Builder().add("idx", "1").add("gid", "7").build()).build()).execute().close();
        client.newCall(new Request.Builder().url(url).post(new FormBody.Builder().add("idx", "2").add("gid", "7").build()).build()).execute().close();
        // The server is shut down before the lookups, so the values read back can only come from
        // the cache.
        server.shutdown();

        Map<String, Object> params = new HashMap<>();
        // The map holds Integers where the form sent strings, in a different order than the form,
        // and the lookup still finds the idx 1 entry.
        params.put("gid", 7);
        params.put("idx", 1);
        BaseModle<List<String>> cached = HttpCacheHelper.INSTANCE.getCacheObject(url, params, new TypeToken<BaseModle<List<String>>>() { });
        assertEquals(2, cached.getResInfo().size());
        assertEquals("b", cached.getResInfo().get(1));

        params.put("idx", 2);
        // Same url and gid, but idx 2 was answered with 500, so there is no entry for it.
        assertNull(HttpCacheHelper.INSTANCE.getCacheObject(url, params, new TypeToken<BaseModle<List<String>>>() { }));
    }
}
