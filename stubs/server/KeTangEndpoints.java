/*
 * Part of the local replacement of the app's own servers: the endpoints of the KeTang course server
 * (the app's KeTangApi) that the app calls. Answers are KeTang results: state 0 with data, or a
 * state and stateInfo that say what is wrong.
 */
package server;

import static server.Replies.fail;
import static server.Replies.okData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.TreeMap;
import java.util.concurrent.ThreadLocalRandom;

public final class KeTangEndpoints {

    private KeTangEndpoints() {
    }

    public static void register(LocalServer server) {
        // the server's own clock, which the app takes to correct the device's
        server.on("POST", "/common/getTimestamp", (request, state) -> {
            JsonObject data = new JsonObject();
            data.addProperty("timestamp", System.currentTimeMillis());
            return okData(data);
        });
        // the share settings of the app type (appType) at a share position (shareTypeId: 96 the course
        // player, 2 the question bank; table share_contents), in the envelope that their callers read (resInfo)
        server.on("POST", "/appShare/findCommonShareList", (request, state) -> {
            JsonObject content = state.find("share_contents", "appId", request.param("appType"), "shareTypeId", request.param("shareTypeId"));
            return content == null ? fail("no share settings") : Replies.ok(content.deepCopy());
        });
        // the main page's subjects (skus) configured for the app type that asks (table "skus")
        server.on("POST", "/appSkuConfig/getAppMainPageForSku", (request, state) -> {
            String appType = request.param("appType");
            if (appType == null) {
                return fail("appType is missing");
            }
            return okData(state.rows("skus", "appType", appType));
        });
        // today's public classes of the sku, as the home page lists them (table public_classes)
        server.on("POST", "/live/findToday", (request, state) -> {
            String skuId = request.param("skuId");
            if (skuId == null) {
                return fail("skuId is missing");
            }
            return okData(CoursesEndpoints.publicClasses(state, skuId, request.param("userId"), 0, 0));
        });
        // books a public class from the home list (table subscriptions, as the courses tab's
        // /publicClass/subscribe keeps it) and answers the class's bookings; a second booking of the
        // same user and class is kept once and answers the same count
        server.on("POST", "/live/getSubscribeNum", (request, state) -> {
            String userId = request.param("userId");
            String classId = request.param("liveCourseId");
            if (userId == null || Long.parseLong(userId) <= 0) {
                return fail("请先登录");
            }
            synchronized (state) {
                JsonObject publicClass = state.find("public_classes", "id", classId);
                if (publicClass == null) {
                    return fail("公开课不存在");
                }
                if (!CoursesEndpoints.booked(state, userId, classId)) {
                    CoursesEndpoints.book(state, userId, classId);
                }
                return okData(new JsonPrimitive(publicClass.get("subscribeBase").getAsInt()
                        + CoursesEndpoints.bookings(state, classId)));
            }
        });
        // the me tab's invitation count: how often the user's invitation was viewed (table invitation_views:
        // one row a view, userId the inviting user)
        server.on("POST", "/api/user/g-u-v-n", (request, state) -> {
            String userId = request.param("userId");
            if (userId == null) {
                return fail("userId is missing");
            }
            JsonObject data = new JsonObject();
            data.addProperty("viewNum", state.rows("invitation_views", "userId", userId).size());
            return okData(data);
        });
        // whether the user added the learning planner on WeChat (a user's "wechatAdded"; unknown users have not)
        server.on("POST", "/users/wechat/status", (request, state) -> {
            JsonObject user = state.find("users", "id", String.valueOf(request.param("userId")));
            return okData(new com.google.gson.JsonPrimitive(user != null && user.has("wechatAdded") && user.get("wechatAdded").getAsBoolean()));
        });
        // the forum's phone check: whether the user's phone is confirmed (a user's "mobileConfirm"), a
        // code sent to his phone (table verify_codes, as the login's, by verifyCodeType) and checked,
        // and the phone confirmed once its code was right
        server.on("POST", "/users/getUserInfo", (request, state) -> {
            JsonObject user = state.find("users", "id", String.valueOf(request.param("userId")));
            if (user == null) {
                return fail("no such user");
            }
            JsonObject info = new JsonObject();
            info.addProperty("mobileConfirm", user.has("mobileConfirm") ? user.get("mobileConfirm").getAsInt() : 0);
            return Replies.ok(info);
        });
        server.on("POST", "/phone/sendVerifyCode", (request, state) -> {
            String phone = String.valueOf(request.param("phone"));
            if (state.find("users", "mobile", phone) == null) {
                return fail("no such phone");
            }
            synchronized (state) {
                LoginEndpoints.keepCode(state, phone, String.valueOf(request.param("verifyCodeType")),
                        String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
            }
            return Replies.ok(new JsonObject());
        });
        server.on("POST", "/phone/checkVerifyCode", (request, state) -> {
            String phone = String.valueOf(request.param("phone"));
            synchronized (state) {
                JsonObject user = state.find("users", "mobile", phone);
                if (user == null || !LoginEndpoints.checkCode(state, phone, String.valueOf(request.param("verifyCodeType")), request.param("code"))) {
                    return fail("验证码错误");
                }
                user.addProperty("mobileChecked", true);
            }
            return Replies.ok(null);
        });
        server.on("POST", "/users/updateUserInfo", (request, state) -> {
            JsonObject user = state.find("users", "id", String.valueOf(request.param("userId")));
            if (user == null || !user.has("mobileChecked")) {
                return fail("the phone is not checked");
            }
            user.addProperty("mobileConfirm", Integer.parseInt(request.param("mobileConfirm")));
            return Replies.ok(new JsonPrimitive(request.param("mobileConfirm")));
        });
        // the video tab's courses of a subject (table "video_courses"); the request names no user, so
        // a member course answers permission code 2 (not held) and the others 1
        server.on("POST", "/appVideo/findCourseList", (request, state) -> {
            String skuId = request.param("skuId");
            if (skuId == null) {
                return fail("skuId is missing");
            }
            JsonArray courses = new JsonArray();
            for (JsonElement course : state.rows("video_courses", "skuId", skuId)) {
                JsonObject answer = course.getAsJsonObject().deepCopy();
                answer.addProperty("userPermissionCode", answer.get("vip").getAsBoolean() ? 2 : 1);
                courses.add(answer);
            }
            return okData(courses);
        });
        // the me tab's mail card: a page (pageNum from 1, ten a page) of the user's mailed items of the sku
        // (table user_mails: userId, skuId and the item with its tracking entries in data)
        server.on("POST", "/commodity/getUserMail", (request, state) -> {
            String userId = request.param("userId");
            if (userId == null || request.param("pageNum") == null) {
                return fail("userId and pageNum are needed");
            }
            int page = Integer.parseInt(request.param("pageNum"));
            JsonArray mails = state.rows("user_mails", "userId", userId, "skuId", request.param("skuId"));
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(mails.size(), page * 10); i++) {
                result.add(mails.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("mailList", result);
            return okData(data);
        });
        // the user's best book coupon of the sku still valid (table book_coupons: id, userId, skuId, name,
        // discount, startDate, endDate); no data when there is none
        server.on("POST", "/discount/getMaxDiscount", (request, state) -> {
            JsonObject best = null;
            for (JsonElement element : state.rows("book_coupons", "userId", request.param("userId"), "skuId", request.param("skuId"))) {
                JsonObject coupon = element.getAsJsonObject();
                if (coupon.get("endDate").getAsLong() > System.currentTimeMillis()
                        && (best == null || coupon.get("discount").getAsDouble() > best.get("discount").getAsDouble())) {
                    best = coupon;
                }
            }
            return okData(best);
        });
        // signs the user in for today (table sign_ins: userId, day) and answers the days signed in
        server.on("POST", "/activity/ssx/signIn", (request, state) -> {
            String userId = request.param("userId");
            if (userId == null || Integer.parseInt(userId) <= 0) {
                return fail("请先登录");
            }
            String today = LocalDate.now().toString();
            JsonObject data = new JsonObject();
            synchronized (state) {
                if (state.find("sign_ins", "userId", userId, "day", today) == null) {
                    JsonObject sign = new JsonObject();
                    sign.addProperty("userId", userId);
                    sign.addProperty("day", today);
                    state.table("sign_ins").add(sign);
                }
                data.addProperty("signCount", state.rows("sign_ins", "userId", userId).size());
            }
            return okData(data);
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
            synchronized (state) {
                state.table("user_tracks").add(track);
            }
            return okData(new JsonPrimitive("ok"));
        });
        // the user's footprints: the classes watched, each once a day, by day (the day's midnight), newest first
        server.on("POST", "/commodity/findUserTrackByUserId", (request, state) -> {
            TreeMap<Long, JsonObject> days = new TreeMap<>(Collections.reverseOrder());
            synchronized (state) {
                for (JsonElement element : state.rows("user_tracks", "userId", request.param("userId"))) {
                    JsonObject track = element.getAsJsonObject();
                    JsonObject watched = state.find("public_classes", "id", track.get("classId").getAsString());
                    if (watched == null) {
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
            return okData(footprints);
        });
    }
}
