/*
 * Part of the local replacement of the app's own servers: the course endpoints that CoursesApi
 * (com.android.duia.courses.net) and AiClassFrameHelper.getClassListByNet call. Goods (table goods) are
 * listed per sku and course type; public classes (table public_classes: skuId, id, dayOffset, startTime,
 * endTime, subscribeBase, ...) are dated from today and their live state follows the clock, and their
 * teachers' pictures are one plain-colour picture; bookings
 * (table subscriptions), live records and free claims are kept as they come; a claimed course is a
 * class of the user from then on (table ai_classes: the goods' sku, course type, class type and name,
 * a normal class (type 1) for a year, numbered like the seeded ones: the year's two digits, then the row's
 * number in the table, 2607期).
 */
package server;

import static server.Replies.fail;
import static server.Replies.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Locale;

public final class CoursesEndpoints {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private CoursesEndpoints() {
    }

    static void register(LocalServer server) {
        server.on("GET", "/goods/getGoodsListByType", (request, state) ->
                ok(state.rows("goods", "skuId", request.param("skuId"), "courseType", request.param("courseType"))));
        server.on("GET", "/publicClass/getTodayPublicClass", (request, state) ->
                ok(publicClasses(state, request.param("skuId"), request.param("userId"), 0, 0)));
        server.on("GET", "/publicClass/getMainPagePublicClass", (request, state) ->
                ok(publicClasses(state, request.param("skuId"), request.param("userId"), 0, 0)));
        server.on("GET", "/publicClass/getMainPagePublicClassRecent", (request, state) ->
                ok(publicClasses(state, request.param("skuId"), request.param("userId"), 1,
                        Integer.parseInt(request.param("days")))));
        server.on("POST", "/publicClass/subscribe", (request, state) -> {
            String userId = request.param("userId");
            if ("0".equals(userId)) {
                return fail("请先登录");
            }
            synchronized (state) {
                JsonObject publicClass = state.find("public_classes", "id", request.param("classId"));
                if (publicClass == null) {
                    return fail("公开课不存在");
                }
                if (booked(state, userId, request.param("classId"))) {
                    return fail("您已预约该课程！");
                }
                book(state, userId, request.param("classId"));
            }
            return ok(null);
        });
        server.on("POST", "/publicClass/setLiveRecord", (request, state) -> {
            JsonObject record = new JsonObject();
            record.addProperty("userId", request.param("userId"));
            record.addProperty("classId", request.param("classId"));
            synchronized (state) {
                state.table("live_records").add(record);
            }
            return ok(null);
        });
        server.on("POST", "/goods/receiveFree", (request, state) -> {
            if ("0".equals(request.param("userId"))) {
                return fail("请先登录");
            }
            JsonObject goods = state.find("goods", "id", request.param("goodsId"));
            if (goods == null || goods.get("charge").getAsInt() != 0) {
                return fail("该课程不能免费领取");
            }
            JsonObject claim = new JsonObject();
            claim.addProperty("userId", request.param("userId"));
            claim.addProperty("goodsId", request.param("goodsId"));
            long now = System.currentTimeMillis();
            synchronized (state) {
                state.table("free_claims").add(claim);
                JsonObject aiClass = new JsonObject();
                aiClass.addProperty("userId", request.param("userId"));
                aiClass.addProperty("classId", 6000 + state.table("ai_classes").size() + 1);
                aiClass.addProperty("classStudentId", 96000 + state.table("ai_classes").size() + 1);
                aiClass.addProperty("skuId", goods.get("skuId").getAsInt());
                aiClass.addProperty("type", 1);
                aiClass.addProperty("courseType", goods.get("courseType").getAsInt());
                aiClass.add("classTypeId", goods.get("classTypeId"));
                aiClass.add("classTypeTitle", goods.get("name"));
                aiClass.addProperty("classNo", String.format(Locale.ROOT, "%ty%02d期", now, state.table("ai_classes").size() + 1));
                aiClass.addProperty("classStudentStartTime", now);
                aiClass.addProperty("classStartTime", now);
                aiClass.addProperty("classStudentStopTime", now + 365 * DAY);
                state.table("ai_classes").add(aiClass);
            }
            return ok(null);
        });
    }

    /** Today's midnight by the server's clock. */
    static Calendar midnight() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight;
    }

    /** The sku's classes fromDay..toDay days after today, dated, with their live state and the user's booking. */
    static JsonArray publicClasses(ServerState state, String skuId, String userId, int fromDay, int toDay) {
        Calendar midnight = midnight();
        long now = System.currentTimeMillis();
        JsonArray classes = new JsonArray();
        synchronized (state) {
            for (JsonObject record : state.table("public_classes")) {
                int day = record.get("dayOffset").getAsInt();
                if (!record.get("skuId").getAsString().equals(skuId) || day < fromDay || day > toDay) {
                    continue;
                }
                long startDate = midnight.getTimeInMillis() + day * DAY;
                long start = startDate + clock(record.get("startTime").getAsString());
                long end = startDate + clock(record.get("endTime").getAsString());
                JsonObject out = record.deepCopy();
                out.remove("dayOffset");
                out.remove("subscribeBase");
                out.addProperty("startDate", startDate);
                out.addProperty("states", now < start ? 0 : now < end ? 1 : 2);
                String id = record.get("id").getAsString();
                out.addProperty("state", booked(state, userId, id) ? 1 : 0);
                out.addProperty("subscribeNum", record.get("subscribeBase").getAsInt() + bookings(state, id));
                classes.add(out);
            }
        }
        return classes;
    }

    private static long clock(String hhmm) {
        String[] split = hhmm.split(":");
        return (Integer.parseInt(split[0]) * 60L + Integer.parseInt(split[1])) * 60 * 1000L;
    }

    static boolean booked(ServerState state, String userId, String classId) {
        return state.find("subscriptions", "userId", userId, "classId", classId) != null;
    }

    static void book(ServerState state, String userId, String classId) {
        JsonObject booking = new JsonObject();
        booking.addProperty("userId", userId);
        booking.addProperty("classId", classId);
        state.table("subscriptions").add(booking);
    }

    static int bookings(ServerState state, String classId) {
        return state.rows("subscriptions", "classId", classId).size();
    }
}
