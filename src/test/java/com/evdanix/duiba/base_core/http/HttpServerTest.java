/*
 * Builds TopicSendApi through HttpServer.createBaseService against a MockWebServer with two queued
 * answers. It then checks the request path and how resInfo is converted. It also checks that a
 * second build for the same base url and read timeout reuses the Retrofit cached under the key
 * baseUrl + "_" + timeout.
 */
package com.evdanix.duiba.base_core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.evdanix.duiba.luntan.http.TopicSendApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Retrofit;

/** A forum service built by HttpServer reaches its host; a resInfo of -1 arrives as null; one Retrofit per host. */
@RunWith(RobolectricTestRunner.class)
public class HttpServerTest {

    @Test
    public void serviceCallsHostAndResInfoMinusOneBecomesNull() throws Exception {
        MockWebServer host = new MockWebServer();
        // Answers are served in queue order: the first call gets resInfo -1, the second gets "7".
        host.enqueue(new MockResponse().setBody("{\"state\":0,\"resInfo\":-1}"));
        host.enqueue(new MockResponse().setBody("{\"state\":0,\"resInfo\":\"7\"}"));
        host.start();
        try {
            String baseUrl = host.url("/api/").toString();
            TopicSendApi api = HttpServer.Companion.createBaseService(baseUrl, TopicSendApi.class, HttpServer.Companion.getReadTimeNormal());

            BaseModle<String> first = api.publishTopic(1L, 2L, 1, 3, "t", "c", 0, 0, 0).blockingFirst();
            assertEquals(0, first.getState());
            // The -1 arrives as null in the String resInfo, while state stays 0.
            assertNull(first.getResInfo());
            // publishTopic's path is resolved under the base url's /api/ segment.
            assertEquals("/api/topic/publish", host.takeRequest().getPath());

            // The cache key joins base url and read time with "_"; another timeout would give
            // another key and a separate Retrofit.
            String key = baseUrl + "_" + HttpServer.Companion.getReadTimeNormal();
            Retrofit built = HttpServer.Companion.getMRetrofits().get(key);
            HttpServer.Companion.createBaseService(baseUrl, TopicSendApi.class, HttpServer.Companion.getReadTimeNormal());
            assertSame(built, HttpServer.Companion.getMRetrofits().get(key));
            // The api built before the second createBaseService call still works and gets the
            // second queued answer.
            assertEquals("7", api.publishTopic(1L, 2L, 1, 3, "t", "c", 0, 0, 0).blockingFirst().getResInfo());
        } finally {
            host.shutdown();
        }
    }
}
