/*
 * Part of the local replacement of the app's own servers: the endpoints of the KeTang course server
 * (the app's KeTangApi) that the start calls. Answers are KeTang results: state 0 with data, or a
 * state and stateInfo that say what is wrong.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

public final class KeTangEndpoints {

    private KeTangEndpoints() {
    }

    public static void register(LocalServer server) {
        // the server's own clock, which the app takes to correct the device's
        server.on("POST", "/common/getTimestamp", (request, state) -> {
            JsonObject data = new JsonObject();
            data.addProperty("timestamp", System.currentTimeMillis());
            return ok(data);
        });
        // the main page's subjects (skus) configured for the app type that asks (table "skus")
        server.on("POST", "/appSkuConfig/getAppMainPageForSku", (request, state) -> {
            String appType = request.param("appType");
            if (appType == null) {
                return fail("appType is missing");
            }
            JsonArray skus = new JsonArray();
            synchronized (state) {
                for (JsonObject sku : state.table("skus")) {
                    if (appType.equals(sku.get("appType").getAsString())) {
                        skus.add(sku);
                    }
                }
            }
            return ok(skus);
        });
        // today's public classes of the sku, as the home page lists them (table public_classes)
        server.on("POST", "/live/findToday", (request, state) -> {
            String skuId = request.param("skuId");
            if (skuId == null) {
                return fail("skuId is missing");
            }
            return ok(CoursesEndpoints.publicClasses(state, skuId, request.param("userId"), 0, 0));
        });
        // the me tab's invitation count: how often the user's invitation was viewed (table invitation_views:
        // one row a view, userId the inviting user)
        server.on("POST", "/api/user/g-u-v-n", (request, state) -> {
            String userId = request.param("userId");
            if (userId == null) {
                return fail("userId is missing");
            }
            int views = 0;
            for (JsonObject view : state.table("invitation_views")) {
                if (userId.equals(view.get("userId").getAsString())) {
                    views++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("viewNum", views);
            return ok(data);
        });
        // whether the user added the learning planner on WeChat (a user's "wechatAdded"; unknown users have not)
        server.on("POST", "/users/wechat/status", (request, state) -> {
            JsonObject user = state.find("users", "id", String.valueOf(request.param("userId")));
            return ok(new com.google.gson.JsonPrimitive(user != null && user.has("wechatAdded") && user.get("wechatAdded").getAsBoolean()));
        });
        // the video tab's courses of a subject (table "video_courses"); the request names no user, so
        // a member course answers permission code 2 (not held) and the others 1
        server.on("POST", "/appVideo/findCourseList", (request, state) -> {
            String skuId = request.param("skuId");
            if (skuId == null) {
                return fail("skuId is missing");
            }
            JsonArray courses = new JsonArray();
            synchronized (state) {
                for (JsonObject course : state.table("video_courses")) {
                    if (skuId.equals(course.get("skuId").getAsString())) {
                        JsonObject answer = course.deepCopy();
                        answer.addProperty("userPermissionCode", course.get("vip").getAsBoolean() ? 2 : 1);
                        courses.add(answer);
                    }
                }
            }
            return ok(courses);
        });
    }

    private static MockResponse ok(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("state", 0);
        result.add("data", data);
        return LocalServer.json(200, result.toString());
    }

    private static MockResponse fail(String info) {
        JsonObject result = new JsonObject();
        result.addProperty("state", 1);
        result.addProperty("stateInfo", info);
        return LocalServer.json(200, result.toString());
    }
}
