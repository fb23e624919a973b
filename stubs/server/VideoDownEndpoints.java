/*
 * Part of the local replacement of the app's own servers: the download addresses of a lecture's videos
 * (POST /video/getVideoUrl) and the video files behind them, from the table lecture_video (lectureId,
 * videoLine, videoDefinition, content: the file's bytes as text).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class VideoDownEndpoints {

    public static void register(LocalServer server) {
        server.on("POST", "/video/getVideoUrl", (request, state) -> {
            JsonArray urls = new JsonArray();
            for (JsonObject video : state.table("lecture_video")) {
                if (video.get("lectureId").getAsString().equals(request.param("lectureId"))
                        && video.get("videoLine").getAsString().equals(request.param("videoLine"))) {
                    JsonObject url = new JsonObject();
                    url.addProperty("videoDefinition", video.get("videoDefinition").getAsInt());
                    url.addProperty("videoUrl", "http://" + request.url.host() + filePath(video));
                    urls.add(url);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("state", 0);
            answer.add("resInfo", urls);
            return LocalServer.json(200, answer.toString());
        });
        for (JsonObject video : server.state().table("lecture_video")) {
            server.on("GET", filePath(video), (request, state) -> file(request, video));
        }
    }

    private static String filePath(JsonObject video) {
        return "/video/file/" + video.get("lectureId").getAsString() + "-"
                + video.get("videoDefinition").getAsString() + ".mp4";
    }

    /** The whole file, or from the offset of a "Range: bytes=N-" header on. */
    private static MockResponse file(ServerRequest request, JsonObject video) {
        byte[] bytes = video.get("content").getAsString().getBytes(StandardCharsets.UTF_8);
        String range = request.header("Range");
        int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
        if (from >= bytes.length) return new MockResponse().setResponseCode(416);
        return new MockResponse().setResponseCode(from > 0 ? 206 : 200)
                .setHeader("Content-Type", "video/mp4")
                .setBody(new Buffer().write(bytes, from, bytes.length - from));
    }
}
