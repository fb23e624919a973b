/*
 * Part of the local replacement of the app's own servers: the video module's endpoints (VideoApiService).
 * Each lecture (table video_lectures: courseId, lectureId, lines) is served on some lines, each line with
 * the definitions it holds; a lecture the line does not serve answers 404, so the player tries the other.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
                out.addProperty("videoType", request.param("videoType"));
                urls.add(out);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("state", 0);
            answer.add("resInfo", urls);
            return LocalServer.json(200, answer.toString());
        });
    }
}
