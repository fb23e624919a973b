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

import static server.Replies.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

public final class PostersEndpoints {

    private PostersEndpoints() {
    }

    static void register(LocalServer server) {
        server.on("GET", "/poster/getPosterByPosition", (request, state) ->
                ok(state.rows("posters", "position", request.param("position"), "displayArea", request.param("displayArea"))));
        server.on("GET", "/poster/getStartupPage", (request, state) ->
                ok(state.find("startup_posters", "appId", request.param("appId"), "displayArea", request.param("displayArea"))));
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
        server.on("GET", "/share/getShareContent", (request, state) ->
                ok(state.find("share_contents", "appId", request.param("appType"), "shareTypeId", request.param("shareType"))));
        server.on("POST", "/poster/positionStatistics", (request, state) ->
                count(state, "position", request.param("id"), request.param("type")));
        server.on("POST", "/poster/noticeStatistics", (request, state) ->
                count(state, "notice", request.param("pushMsgId"), request.param("type")));
        server.on("POST", "/poster/startupPageStatistics", (request, state) ->
                count(state, "startup", request.param("id"), request.param("type")));
    }

    private static MockResponse count(ServerState state, String kind, String id, String type) {
        synchronized (state) {
            JsonObject event = state.find("poster_events", "kind", kind, "id", id, "type", type);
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
}
