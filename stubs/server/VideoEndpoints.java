/*
 * Part of the local replacement of the app's own servers: the video module's endpoints (VideoApiService,
 * and VideoDownApi of the downloads). Each lecture (table video_lectures: courseId, lectureId, lines) is
 * served on some lines, each line with the definitions it holds (videoUrl, and the file's bytes as text in
 * content); a lecture the line does not serve answers 404, so the player and the downloads try the other.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
                out.addProperty("videoType", request.param("videoType"));
                urls.add(out);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("state", 0);
            answer.add("resInfo", urls);
            return LocalServer.json(200, answer.toString());
        });
        server.on("POST", "/app/barrage/saveBarrageData", (request, state) -> {
            JsonObject barrage = new JsonObject();
            for (String field : new String[]{"content", "sectionId", "time", "type", "userId", "userNickname", "interactionId"}) {
                barrage.addProperty(field, request.param(field));
            }
            state.table("video_barrages").add(barrage);
            return LocalServer.json(200, "{\"code\":0,\"data\":[]}");
        });
        server.on("POST", "/app/barrage/getBarrageData", (request, state) -> {
            int from = Integer.parseInt(request.param("time"));
            int to = from + Integer.parseInt(request.param("timeInterval"));
            JsonArray barrages = new JsonArray();
            for (JsonObject barrage : state.table("video_barrages")) {
                int time = barrage.get("time").getAsInt();
                if (barrage.get("sectionId").getAsString().equals(request.param("sectionId")) && time >= from && time < to) {
                    barrages.add(barrage);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", barrages);
            return LocalServer.json(200, answer.toString());
        });
        server.on("POST", "/app/barrage/getBarrageConfig", (request, state) -> {
            JsonArray interactions = new JsonArray();
            synchronized (state) {
                for (JsonObject interaction : state.table("video_interactions")) {
                    if (!interaction.get("sectionId").getAsString().equals(request.param("sectionId"))) continue;
                    boolean done = false;
                    for (JsonObject barrage : state.table("video_barrages")) {
                        JsonElement answered = barrage.get("interactionId");
                        done |= answered != null && !answered.isJsonNull()
                                && interaction.get("id").getAsString().equals(answered.getAsString())
                                && barrage.get("userId").getAsString().equals(request.param("userId"));
                    }
                    JsonObject out = interaction.deepCopy();
                    out.addProperty("hudongAlready", done);
                    interactions.add(out);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", interactions);
            return LocalServer.json(200, answer.toString());
        });
        server.on("POST", "/video/collectFeedBack", (request, state) -> {
            for (JsonObject sent : state.table("video_feedback")) {
                if (sent.get("userId").getAsString().equals(request.param("userId"))
                        && sent.get("courseId").getAsString().equals(request.param("courseId"))
                        && sent.get("content").getAsString().equals(request.param("content"))) {
                    return LocalServer.json(200, "{\"state\":-2}");
                }
            }
            JsonObject feedback = new JsonObject();
            for (String field : new String[]{"userId", "courseId", "type", "content", "mobile"}) {
                feedback.addProperty(field, request.param(field));
            }
            state.table("video_feedback").add(feedback);
            return LocalServer.json(200, "{\"state\":0}");
        });
        server.on("POST", "/video/uploadVideoHistory", (request, state) -> {
            List<JsonObject> records = state.table("video_watch_records");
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
            return LocalServer.json(200, "{\"state\":0}");
        });
        server.on("POST", "/video/downloadVideoHistory", (request, state) -> {
            long after = Long.parseLong(request.param("updateTime"));
            List<JsonObject> changed = new ArrayList<>();
            for (JsonObject record : state.table("video_watch_records")) {
                if (record.get("userId").getAsString().equals(request.param("userId"))
                        && record.get("updateTime").getAsLong() > after) changed.add(record);
            }
            changed.sort(Comparator.comparingLong(record -> record.get("updateTime").getAsLong()));
            JsonArray list = new JsonArray();
            changed.forEach(list::add);
            JsonObject answer = new JsonObject();
            answer.addProperty("state", 0);
            answer.add("resInfo", list);
            return LocalServer.json(200, answer.toString());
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
                    if (video.has("content")) {
                        server.on("GET", HttpUrl.get(video.get("videoUrl").getAsString()).encodedPath(),
                                (request, state) -> file(request, video));
                    }
                }
            }
        }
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
