/*
 * Part of the local replacement of the app's own servers: the endpoints of the KeTang course server
 * (the app's KeTangApi) that the app calls. Answers are KeTang results: state 0 with data, or a
 * state and stateInfo that say what is wrong.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.TreeMap;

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
        // the me tab's mail card: a page (pageNum from 1, ten a page) of the user's mailed items of the sku
        // (table user_mails: userId, skuId and the item with its tracking entries in data)
        server.on("POST", "/commodity/getUserMail", (request, state) -> {
            String userId = request.param("userId");
            if (userId == null || request.param("pageNum") == null) {
                return fail("userId and pageNum are needed");
            }
            int page = Integer.parseInt(request.param("pageNum"));
            JsonArray mails = new JsonArray();
            synchronized (state) {
                for (JsonObject mail : state.table("user_mails")) {
                    if (userId.equals(mail.get("userId").getAsString())
                            && mail.get("skuId").getAsString().equals(request.param("skuId"))) {
                        mails.add(mail);
                    }
                }
            }
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(mails.size(), page * 10); i++) {
                result.add(mails.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("mailList", result);
            return ok(data);
        });
        // the user's best book coupon of the sku still valid (table book_coupons: id, userId, skuId, name,
        // discount, startDate, endDate); no data when there is none
        server.on("POST", "/discount/getMaxDiscount", (request, state) -> {
            JsonObject best = null;
            synchronized (state) {
                for (JsonObject coupon : state.table("book_coupons")) {
                    if (coupon.get("userId").getAsString().equals(request.param("userId"))
                            && coupon.get("skuId").getAsString().equals(request.param("skuId"))
                            && coupon.get("endDate").getAsLong() > System.currentTimeMillis()
                            && (best == null || coupon.get("discount").getAsDouble() > best.get("discount").getAsDouble())) {
                        best = coupon;
                    }
                }
            }
            return ok(best);
        });
        // signs the user in for today (table sign_ins: userId, day) and answers the days signed in
        server.on("POST", "/activity/ssx/signIn", (request, state) -> {
            String userId = request.param("userId");
            if (userId == null || Integer.parseInt(userId) <= 0) {
                return fail("请先登录");
            }
            String today = LocalDate.now().toString();
            int days = 0;
            boolean signed = false;
            synchronized (state) {
                for (JsonObject sign : state.table("sign_ins")) {
                    if (userId.equals(sign.get("userId").getAsString())) {
                        days++;
                        signed |= today.equals(sign.get("day").getAsString());
                    }
                }
                if (!signed) {
                    JsonObject sign = new JsonObject();
                    sign.addProperty("userId", userId);
                    sign.addProperty("day", today);
                    state.table("sign_ins").add(sign);
                    days++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("signCount", days);
            return ok(data);
        });
        // a public class the user watched (table user_tracks: userId, skuId, classId, time)
        server.on("POST", "/commodity/addUserTrack", (request, state) -> {
            if (state.find("public_classes", "id", request.param("classId")) == null) {
                return fail("no such class");
            }
            JsonObject track = new JsonObject();
            track.addProperty("userId", request.param("userId"));
            track.addProperty("skuId", request.param("skuId"));
            track.addProperty("classId", request.param("classId"));
            track.addProperty("time", System.currentTimeMillis());
            state.table("user_tracks").add(track);
            return ok(new JsonPrimitive("ok"));
        });
        // the user's footprints: the classes watched, each once a day, by day (the day's midnight), newest first
        server.on("POST", "/commodity/findUserTrackByUserId", (request, state) -> {
            TreeMap<Long, JsonObject> days = new TreeMap<>(Collections.reverseOrder());
            synchronized (state) {
                for (JsonObject track : state.table("user_tracks")) {
                    JsonObject watched = state.find("public_classes", "id", track.get("classId").getAsString());
                    if (!track.get("userId").getAsString().equals(request.param("userId")) || watched == null) {
                        continue;
                    }
                    ZoneId zone = ZoneId.systemDefault();
                    long day = Instant.ofEpochMilli(track.get("time").getAsLong()).atZone(zone)
                            .toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
                    JsonObject footprint = days.computeIfAbsent(day, key -> {
                        JsonObject made = new JsonObject();
                        made.addProperty("dayTime", key);
                        made.add("commodities", new JsonArray());
                        return made;
                    });
                    JsonObject commodity = new JsonObject();
                    commodity.addProperty("id", watched.get("id").getAsInt());
                    commodity.addProperty("comType", 6);
                    commodity.addProperty("name", watched.get("title").getAsString());
                    commodity.addProperty("coverUrl", watched.get("teacherOriImg").getAsString());
                    if (!footprint.getAsJsonArray("commodities").contains(commodity)) {
                        footprint.getAsJsonArray("commodities").add(commodity);
                    }
                }
            }
            JsonArray footprints = new JsonArray();
            days.values().forEach(footprints::add);
            return ok(footprints);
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
