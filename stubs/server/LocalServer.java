/*
 * The local replacement of the app's own servers, which can't be had here (WORKFLOW.md "The app's
 * servers"): an HTTP server on 127.0.0.1 (okhttp's MockWebServer) that keeps its state in memory,
 * seeded from stubs/server/data, and answers each request through the endpoint registered for its
 * method and path. Tests and the start command start it; start() makes it the JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort), so the app's plain-http test hosts (AppEnvironment 127474) reach it
 * without a change to the addresses in the code. It is the JVM's HTTPS proxy too (https.proxyHost/
 * https.proxyPort): a second MockWebServer takes the CONNECT of an https call and then speaks TLS with a
 * certificate for the app's https test hosts, made at the first start of the run (okhttp-tls) and kept in
 * the key store that the JVM trusts (javax.net.ssl.trustStore); the same endpoints answer both.
 */
package server;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class LocalServer implements Closeable {

    /** The app's https hosts in its test environment (127474), which the certificate names. */
    private static final String[] HTTPS_HOSTS = {"forum-qa.example", "bang.test.edu-app.example",
            "invite.test.app.example", "promo-qa.example", "mp.api.test.eduhub.example"};

    private final MockWebServer server = new MockWebServer();
    private final MockWebServer tls = new MockWebServer();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final ServerState state;

    private LocalServer(ServerState state) {
        this.state = state;
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) {
                ServerRequest request = new ServerRequest(recorded);
                // as a web server does, "//poster/a.png" is the path "/poster/a.png"
                String path = request.url.encodedPath().replaceAll("/{2,}", "/");
                Endpoint endpoint = endpoints.get(request.method + " " + path);
                if (endpoint == null) {
                    return json(404, "{\"code\":404,\"msg\":\"no endpoint for " + request.method + " "
                            + path + "\"}");
                }
                return endpoint.answer(request, state);
            }
        };
        server.setDispatcher(dispatcher);
        tls.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) throws InterruptedException {
                return "CONNECT".equals(recorded.getMethod()) ? new MockResponse() : dispatcher.dispatch(recorded);
            }

            @Override
            public MockResponse peek() {
                // the tunnel turns to TLS once its CONNECT is answered
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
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
        GuideEndpoints.register(local);
        MockEndpoints.register(local);
        // each picture that the seed data names (teachers' t/1.png, books' /book/301.png, avatars/a.png, ...) is the poster image
        for (String picture : local.state.pictures()) {
            local.on("GET", picture, (request, state) -> Replies.image());
        }
        local.server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(local.server.getPort()));
        local.tls.useHttps(certificate().sslSocketFactory(), true);
        local.tls.setProtocolNegotiationEnabled(false);
        local.tls.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(local.tls.getPort()));
        return local;
    }

    /**
     * The certificate of the https hosts: made at the run's first start and kept in a key store that the
     * JVM trusts from then on, so that each client the app builds accepts it; later starts read it back.
     */
    private static HandshakeCertificates certificate() throws IOException {
        char[] password = "local-server".toCharArray();
        String path = System.getProperty("javax.net.ssl.trustStore", "");
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            if (path.endsWith("-local-server.p12")) {
                try (InputStream in = new FileInputStream(path)) {
                    store.load(in, password);
                }
            } else {
                HeldCertificate.Builder made = new HeldCertificate.Builder().commonName("local server");
                for (String host : HTTPS_HOSTS) {
                    made.addSubjectAlternativeName(host);
                }
                HeldCertificate held = made.build();
                store.load(null, null);
                store.setKeyEntry("local", held.keyPair().getPrivate(), password, new Certificate[] {held.certificate()});
                File file = File.createTempFile("https-", "-local-server.p12");
                file.deleteOnExit();
                try (OutputStream out = new FileOutputStream(file)) {
                    store.store(out, password);
                }
                System.setProperty("javax.net.ssl.trustStore", file.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            }
            X509Certificate certificate = (X509Certificate) store.getCertificate("local");
            PrivateKey key = (PrivateKey) store.getKey("local", password);
            return new HandshakeCertificates.Builder()
                    .heldCertificate(new HeldCertificate(new KeyPair(certificate.getPublicKey(), key), certificate)).build();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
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
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.shutdown();
        tls.shutdown();
    }
}
