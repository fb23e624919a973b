/*
 * Part of the local replacement of the app's own servers: the poster endpoints that PosterApi
 * (com.evdanix.posters.net) calls. Posters (table posters: id, position, displayArea, type, jumpType,
 * imgUrl, loginStatus, ...) are listed per position and display area, the splash poster (table
 * startup_posters) per app and display area, the notices (table poster_notices) per app, display
 * area (an empty one takes all) and login status (0 for everyone), and their images are one plain-colour picture; the
 * share text of an app and share type (table share_contents) for the share code; each
 * statistics call counts one event (table poster_events: kind, id, type, count).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class PostersEndpoints {

    private PostersEndpoints() {
    }

    static void register(LocalServer server) {
        server.on("GET", "/poster/getPosterByPosition", (request, state) -> {
            JsonArray posters = new JsonArray();
            synchronized (state) {
                for (JsonObject poster : state.table("posters")) {
                    if (poster.get("position").getAsString().equals(request.param("position"))
                            && poster.get("displayArea").getAsString().equals(request.param("displayArea"))) {
                        posters.add(poster);
                    }
                }
            }
            return ok(posters);
        });
        server.on("GET", "/poster/getStartupPage", (request, state) -> {
            synchronized (state) {
                for (JsonObject poster : state.table("startup_posters")) {
                    if (poster.get("appId").getAsString().equals(request.param("appId"))
                            && poster.get("displayArea").getAsString().equals(request.param("displayArea"))) {
                        return ok(poster);
                    }
                }
            }
            return ok(null);
        });
        server.on("GET", "/poster/getPosterNotice", (request, state) -> {
            JsonArray notices = new JsonArray();
            String area = request.param("displayArea");
            synchronized (state) {
                for (JsonObject notice : state.table("poster_notices")) {
                    String loginStatus = notice.get("loginStatus").getAsString();
                    if (notice.get("appId").getAsString().equals(request.param("appId"))
                            && (area == null || area.isEmpty() || notice.get("displayArea").getAsString().equals(area))
                            && (loginStatus.equals("0") || loginStatus.equals(request.param("loginStatus")))) {
                        notices.add(notice);
                    }
                }
            }
            return ok(notices);
        });
        server.on("GET", "/share/getShareContent", (request, state) -> {
            synchronized (state) {
                for (JsonObject content : state.table("share_contents")) {
                    if (content.get("appId").getAsString().equals(request.param("appType"))
                            && content.get("shareTypeId").getAsString().equals(request.param("shareType"))) {
                        return ok(content);
                    }
                }
            }
            return ok(null);
        });
        server.on("GET", "/poster/splash.png", (request, state) -> image());
        server.on("POST", "/poster/positionStatistics", (request, state) ->
                count(state, "position", request.param("id"), request.param("type")));
        server.on("POST", "/poster/noticeStatistics", (request, state) ->
                count(state, "notice", request.param("pushMsgId"), request.param("type")));
        server.on("POST", "/poster/startupPageStatistics", (request, state) ->
                count(state, "startup", request.param("id"), request.param("type")));
    }

    private static MockResponse count(ServerState state, String kind, String id, String type) {
        synchronized (state) {
            JsonObject event = null;
            for (JsonObject record : state.table("poster_events")) {
                if (record.get("kind").getAsString().equals(kind) && record.get("id").getAsString().equals(id)
                        && record.get("type").getAsString().equals(type)) {
                    event = record;
                }
            }
            if (event == null) {
                event = new JsonObject();
                event.addProperty("kind", kind);
                event.addProperty("id", id);
                event.addProperty("type", type);
                event.addProperty("count", 0);
                state.table("poster_events").add(event);
            }
            event.addProperty("count", event.get("count").getAsInt() + 1);
        }
        return ok(null);
    }

    /** The poster image (stubs/server/data/poster.png, one plain colour). */
    private static MockResponse image() {
        try {
            byte[] png = Files.readAllBytes(new File(System.getProperty("basedir", "."), "stubs/server/data/poster.png").toPath());
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png")
                    .setBody(new Buffer().write(png));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(404);
        }
    }

    private static MockResponse ok(com.google.gson.JsonElement resInfo) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 0);
        if (resInfo != null) {
            answer.add("resInfo", resInfo);
        }
        return LocalServer.json(200, answer.toString());
    }
}
