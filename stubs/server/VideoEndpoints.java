/*
 * Part of the local replacement of the app's own servers: the video module's endpoints (VideoApiService,
 * and VideoDownApi of the downloads). Each lecture (table video_lectures: courseId, lectureId, lines) is
 * served on some lines, each line with the definitions it holds (videoUrl, and the file's bytes as text in
 * content, or the name of a file in stubs/server/data: lecture.mp4 is ten silent minutes, one AMR track of
 * no-data frames); a lecture the line does not serve answers 404, so the player and the downloads try the other.
 * The files behind the addresses are served too, whole or from a "Range: bytes=N-" offset on.
 * The danmaku of a lecture (table video_barrages) are saved as sent and read back by time window; the
 * player's interactions of a lecture (table video_interactions: id, sectionId, time, type, content) are
 * marked done for a user who sent the danmaku of one.
 * A lecture's handout (its "handout" path and content) is served as a file. Course feedback is kept
 * (table video_feedback); the same text sent again by the user for the course is answered -2 and not
 * kept twice. Watch records uploaded by a user (table video_watch_records, one per user and lecture,
 * the newest kept) are handed back to that user's later downloads, those changed after the given
 * time, oldest first.
 */
package server;

import static server.Replies.answer;
import static server.Replies.code;
import static server.Replies.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class VideoEndpoints {

    private VideoEndpoints() {
    }

    static void register(LocalServer server) {
        server.on("POST", "/video/getVideoUrl", (request, state) -> {
            JsonObject lecture = state.find("video_lectures", "lectureId", request.param("lectureId"));
            if (lecture == null || !String.valueOf(request.param("courseId")).equals(lecture.get("courseId").getAsString())) {
                return LocalServer.json(404, "{\"state\":-1}");
            }
            JsonElement line = lecture.getAsJsonObject("lines").get(String.valueOf(request.param("videoLine")));
            if (line == null) {
                return LocalServer.json(404, "{\"state\":-1}");
            }
            JsonArray urls = new JsonArray();
            for (JsonElement definition : line.getAsJsonArray()) {
                JsonObject out = definition.getAsJsonObject().deepCopy();
                out.remove("content");
                out.remove("file");
                out.addProperty("videoType", request.param("videoType"));
                urls.add(out);
            }
            return ok(urls);
        });
        server.on("POST", "/app/barrage/saveBarrageData", (request, state) -> {
            JsonObject barrage = new JsonObject();
            for (String field : new String[]{"content", "sectionId", "time", "type", "userId", "userNickname", "interactionId"}) {
                barrage.addProperty(field, request.param(field));
            }
            synchronized (state) {
                state.table("video_barrages").add(barrage);
            }
            return code(0, new JsonArray());
        });
        server.on("POST", "/app/barrage/getBarrageData", (request, state) -> {
            int from = Integer.parseInt(request.param("time"));
            int to = from + Integer.parseInt(request.param("timeInterval"));
            JsonArray barrages = new JsonArray();
            for (JsonElement barrage : state.rows("video_barrages", "sectionId", request.param("sectionId"))) {
                int time = barrage.getAsJsonObject().get("time").getAsInt();
                if (time >= from && time < to) {
                    barrages.add(barrage);
                }
            }
            return code(0, barrages);
        });
        server.on("POST", "/app/barrage/getBarrageConfig", (request, state) -> {
            JsonArray interactions = new JsonArray();
            synchronized (state) {
                for (JsonElement interaction : state.rows("video_interactions", "sectionId", request.param("sectionId"))) {
                    JsonObject out = interaction.getAsJsonObject().deepCopy();
                    out.addProperty("hudongAlready", state.find("video_barrages", "interactionId", out.get("id").getAsString(),
                            "userId", request.param("userId")) != null);
                    interactions.add(out);
                }
            }
            return code(0, interactions);
        });
        server.on("POST", "/video/collectFeedBack", (request, state) -> {
            synchronized (state) {
                if (state.find("video_feedback", "userId", request.param("userId"), "courseId", request.param("courseId"),
                        "content", request.param("content")) != null) {
                    return answer(-2, null, null);
                }
                JsonObject feedback = new JsonObject();
                for (String field : new String[]{"userId", "courseId", "type", "content", "mobile"}) {
                    feedback.addProperty(field, request.param(field));
                }
                state.table("video_feedback").add(feedback);
            }
            return ok(null);
        });
        server.on("POST", "/video/uploadVideoHistory", (request, state) -> {
            List<JsonObject> records = state.table("video_watch_records");
            synchronized (state) {
                for (JsonElement element : JsonParser.parseString(request.param("userTakings")).getAsJsonArray()) {
                    JsonObject record = element.getAsJsonObject().deepCopy();
                    record.add("updateTime", record.remove("updateDate"));
                    JsonObject kept = null;
                    for (JsonObject old : records) {
                        if (old.get("userId").getAsLong() == record.get("userId").getAsLong()
                                && old.get("lectureId").getAsLong() == record.get("lectureId").getAsLong()) kept = old;
                    }
                    if (kept != null && kept.get("updateTime").getAsLong() >= record.get("updateTime").getAsLong()) continue;
                    records.remove(kept);
                    records.add(record);
                }
            }
            return ok(null);
        });
        server.on("POST", "/video/downloadVideoHistory", (request, state) -> {
            long after = Long.parseLong(request.param("updateTime"));
            List<JsonObject> changed = new ArrayList<>();
            for (JsonElement record : state.rows("video_watch_records", "userId", request.param("userId"))) {
                if (record.getAsJsonObject().get("updateTime").getAsLong() > after) changed.add(record.getAsJsonObject());
            }
            changed.sort(Comparator.comparingLong(record -> record.get("updateTime").getAsLong()));
            JsonArray list = new JsonArray();
            changed.forEach(list::add);
            return ok(list);
        });
        for (JsonObject lecture : server.state().table("video_lectures")) {
            if (lecture.has("handout")) {
                JsonObject handout = lecture.getAsJsonObject("handout");
                server.on("GET", handout.get("path").getAsString(), (request, state) -> new MockResponse()
                        .setHeader("Content-Type", "application/pdf").setBody(handout.get("content").getAsString()));
            }
            for (Map.Entry<String, JsonElement> line : lecture.getAsJsonObject("lines").entrySet()) {
                for (JsonElement definition : line.getValue().getAsJsonArray()) {
                    JsonObject video = definition.getAsJsonObject();
                    if (video.has("content") || video.has("file")) {
                        server.on("GET", HttpUrl.get(video.get("videoUrl").getAsString()).encodedPath(),
                                (request, state) -> file(request, video));
                    }
                }
            }
        }
    }

    /** The whole file, or from the offset of a "Range: bytes=N-" header on. */
    private static MockResponse file(ServerRequest request, JsonObject video) {
        byte[] bytes = video.has("file") ? dataFile(video.get("file").getAsString())
                : video.get("content").getAsString().getBytes(StandardCharsets.UTF_8);
        String range = request.header("Range");
        int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
        if (from >= bytes.length) return new MockResponse().setResponseCode(416);
        return new MockResponse().setResponseCode(from > 0 ? 206 : 200)
                .setHeader("Content-Type", "video/mp4")
                .setBody(new Buffer().write(bytes, from, bytes.length - from));
    }

    private static byte[] dataFile(String name) {
        try {
            return Replies.dataFile(name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
