/*
 * Checks the signature that RequestInspector adds to outgoing OkHttp requests by sending each
 * request to a MockWebServer and reading what arrived: a GET gains a signature query parameter,
 * and a form POST gains a signature field after its own fields.
 */
package com.evdanix.signature;

import static org.junit.Assert.assertEquals;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requests signed with the key that the Application's start gives SignatureUtils (the app type, 2):
 * MD5 over the sorted "name=value" pairs joined by "&", key appended.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestInspectorTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * JUnit makes a new instance of the class for each test, so each test has its own server and
     * client; the interceptor signs every request this client sends.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestInspector()).build();

    @Before
    public void setUp() throws Exception {
        server.start();
        // One queued answer covers the single call that each test makes.
        server.enqueue(new MockResponse().setBody("{}"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void getIsSignedOverSortedQuery() throws Exception {
        client.newCall(new Request.Builder().url(server.url("/list?skuId=8&appType=2")).build()).execute().close();
        RecordedRequest recorded = server.takeRequest();
        assertEquals("0bbde918264bd7d2fa75385258951491", recorded.getRequestUrl().queryParameter("signature"));
    }

    @Test
    public void formPostIsSignedOverItsFields() throws Exception {
        FormBody body = new FormBody.Builder().add("userId", "5").add("content", "a b").build();
        client.newCall(new Request.Builder().url(server.url("/send")).post(body).build()).execute().close();
        String sent = server.takeRequest().getBody().readUtf8();
        // Worked case: sorting the fields by name gives "content=a b&userId=5", with the value
        // left unencoded, and appending the key 2 gives "content=a b&userId=52"; the sent body
        // keeps the fields' own order and URL-encodes the space.
        assertEquals("userId=5&content=a%20b&signature=" + MD5.GetMD5Code("content=a b&userId=52"), sent);
    }
}
