package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server replacement answers a plain-http request for an app host (here through the JVM proxy
 * settings that start() sets) from an endpoint and its seeded state, and says 404 for a path that
 * has no endpoint.
 */
public class LocalServerTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void answersFromStateThroughTheProxySettings() throws Exception {
        Files.write(new File(data.getRoot(), "users.json").toPath(),
                "[{\"id\":\"7\",\"name\":\"Lin\"}]".getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start(data.getRoot())) {
            server.on("GET", "/user/info", (request, state) -> {
                JsonObject user = state.find("users", "id", request.param("userId"));
                return user == null ? LocalServer.json(404, "{}") : LocalServer.json(200, user.toString());
            });
            OkHttpClient client = new OkHttpClient();
            try (Response found = client.newCall(new Request.Builder()
                    .url("http://ketang.api.test.eduhub.example/user/info?userId=7").build()).execute()) {
                assertEquals(200, found.code());
                assertTrue(found.body().string().contains("\"name\":\"Lin\""));
            }
            try (Response missing = client.newCall(new Request.Builder()
                    .url("http://ketang.api.test.eduhub.example/no/such").build()).execute()) {
                assertEquals(404, missing.code());
            }
        }
    }
}
