/*
 * The local replacement of the app's own servers, which can't be had here (WORKFLOW.md "The app's
 * servers"): an HTTP server on 127.0.0.1 (okhttp's MockWebServer) that keeps its state in memory,
 * seeded from stubs/server/data, and answers each request through the endpoint registered for its
 * method and path. Tests and the start command start it; start() makes it the JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort), so the app's plain-http test hosts (AppEnvironment 127474) reach it
 * without a change to the addresses in the code.
 */
package server;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class LocalServer implements Closeable {

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final ServerState state;

    private LocalServer(ServerState state) {
        this.state = state;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) {
                ServerRequest request = new ServerRequest(recorded);
                Endpoint endpoint = endpoints.get(request.method + " " + request.url.encodedPath());
                if (endpoint == null) {
                    return json(404, "{\"code\":404,\"msg\":\"no endpoint for " + request.method + " "
                            + request.url.encodedPath() + "\"}");
                }
                return endpoint.answer(request, state);
            }
        });
    }

    /** Starts the server with the data of stubs/server/data and points the JVM's HTTP proxy at it. */
    public static LocalServer start() throws IOException {
        return start(new File(System.getProperty("basedir", "."), "stubs/server/data"));
    }

    public static LocalServer start(File dataDir) throws IOException {
        LocalServer local = new LocalServer(ServerState.seed(dataDir));
        LoginEndpoints.register(local);
        FlashEndpoints.register(local);
        CoursesEndpoints.register(local);
        PostersEndpoints.register(local);
        VideoEndpoints.register(local);
        ClockinEndpoints.register(local);
        KeTangEndpoints.register(local);
        MiscEndpoints.register(local);
        QbankEndpoints.register(local);
        AiClassEndpoints.register(local);
        TrackEndpoints.register(local);
        AdBannerEndpoints.register(local);
        ForumEndpoints.register(local);
        ShellMaterialEndpoints.register(local);
        SpecialAreaEndpoints.register(local);
        MockEndpoints.register(local);
        local.server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(local.server.getPort()));
        return local;
    }

    /** Registers the endpoint for a method and path ("POST", "/login/check"), whatever the host. */
    public LocalServer on(String method, String path, Endpoint endpoint) {
        endpoints.put(method + " " + path, endpoint);
        return this;
    }

    public ServerState state() {
        return state;
    }

    public int port() {
        return server.getPort();
    }

    public static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    @Override
    public void close() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }
}
