/*
 * Part of the local replacement of the app's own servers: the ai-class endpoints. The user's classes
 * are the records of the ai_classes table (seeded from data/ai_classes.json) with the user's id; a
 * class is past once its student stop time lies before the request's time.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class AiClassEndpoints {

    public static LocalServer register(LocalServer server) {
        return server.on("POST", "/classes/getClassList", (request, state) -> {
            String userId = request.param("userId");
            String past = request.param("past");
            long now = System.currentTimeMillis();
            JsonArray classes = new JsonArray();
            synchronized (state) {
                for (JsonObject record : state.table("ai_classes")) {
                    if (!record.get("userId").getAsString().equals(userId)) {
                        continue;
                    }
                    boolean ended = record.get("classStudentStopTime").getAsLong() < now;
                    if (past == null || Boolean.parseBoolean(past) == ended) {
                        classes.add(record);
                    }
                }
            }
            JsonObject resInfo = new JsonObject();
            resInfo.add("classList", classes);
            return ok(resInfo);
        });
    }

    static okhttp3.mockwebserver.MockResponse ok(JsonObject resInfo) {
        JsonObject body = new JsonObject();
        body.addProperty("state", 0);
        body.addProperty("stateInfo", "success");
        body.add("resInfo", resInfo);
        return LocalServer.json(200, body.toString());
    }
}
