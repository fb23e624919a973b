/*
 * Part of the local replacement of the app's own servers: the clock-in endpoints that
 * RemoteInterfaceApi calls (com.evdanix.clockin.http). Target gifts (table clock_gifts: giftId, skuId,
 * giftName, giftImg, giftType, limitDays, giftDesc), rules (clock_rules: skuId, rules) and share
 * sentences (clock_sentences: skuId, cover, enSentence, zhSentence) are seeded; clock-ins
 * (clock_days: userId, skuId, day yyyyMMdd) and earned gifts (clock_awards) are kept as they come.
 * A clock-in whose streak reaches a gift's limitDays earns that gift once; redeeming records the
 * contact or address on the earned gift and marks it used (status 1). Nothing here makes anyone VIP.
 */
package server;

import static server.Replies.answer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class ClockinEndpoints {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private ClockinEndpoints() {
    }

    static void register(LocalServer server) {
        server.on("POST", "/learn-app/punch-card/save", (request, state) -> {
            String user = request.param("userId");
            String sku = request.param("skuId");
            if (!signedIn(user)) return answer(1, "please login", null);
            synchronized (state) {
                Set<String> days = days(state, user, sku);
                String today = format(System.currentTimeMillis());
                if (days.contains(today)) return answer(1, "already clocked today", null);
                JsonObject record = new JsonObject();
                record.addProperty("userId", user);
                record.addProperty("skuId", sku);
                record.addProperty("day", today);
                state.table("clock_days").add(record);
                days.add(today);
                int streak = streak(days, System.currentTimeMillis());
                for (JsonObject gift : gifts(state, sku)) {
                    if (gift.get("limitDays").getAsInt() == streak) {
                        return answer(0, null, earn(state, gift, user, sku));
                    }
                }
            }
            return answer(0, null, null);
        });
        server.on("POST", "/learn-app/punch-card/pop", (request, state) -> {
            String user = request.param("userId");
            String sku = request.param("skuId");
            if (!signedIn(user)) return answer(1, "please login", null);
            long now = System.currentTimeMillis();
            JsonObject info = new JsonObject();
            synchronized (state) {
                Set<String> days = days(state, user, sku);
                boolean today = days.contains(format(now));
                int streak = streak(days, today ? now : now - DAY);
                info.addProperty("allNum", days.size());
                info.addProperty("continueNum", streak);
                info.addProperty("status", today ? 1 : 0);
                info.addProperty("curTime", now);
                for (JsonObject gift : gifts(state, sku)) {
                    if (gift.get("limitDays").getAsInt() > streak) {
                        info.add("gift", gift.deepCopy());
                        break;
                    }
                }
                info.add("backGift", new JsonArray());
            }
            return answer(0, null, info);
        });
        server.on("POST", "/learn-app/punch-card/log", (request, state) -> {
            String user = request.param("userId");
            String month = request.param("month");
            if (month == null || !month.matches("\\d{6}")) return answer(1, "month must be yyyyMM", null);
            JsonArray data = new JsonArray();
            synchronized (state) {
                for (String day : days(state, user, request.param("skuId"))) {
                    if (day.startsWith(month)) data.add(parse(day));
                }
            }
            JsonObject log = new JsonObject();
            log.add("data", data);
            return answer(0, null, log);
        });
        server.on("POST", "/learn-app/gift/list", (request, state) -> {
            JsonArray list = new JsonArray();
            synchronized (state) {
                for (JsonObject gift : gifts(state, request.param("skuId"))) {
                    JsonObject target = gift.deepCopy();
                    target.addProperty("id", gift.get("giftId").getAsLong());
                    target.addProperty("continueNum", gift.get("limitDays").getAsInt());
                    list.add(target);
                }
            }
            return answer(0, null, list);
        });
        server.on("POST", "/learn-app/gift/award", (request, state) -> {
            String user = request.param("userId");
            if (!signedIn(user)) return answer(1, "please login", null);
            JsonArray list = state.rows("clock_awards", "userId", user, "skuId", request.param("skuId")).deepCopy();
            for (JsonElement out : list) {
                out.getAsJsonObject().addProperty("curTime", System.currentTimeMillis());
            }
            return answer(0, null, list);
        });
        server.on("POST", "/learn-app/gift/convert", (request, state) -> {
            synchronized (state) {
                JsonObject award = award(state, request.param("userId"), request.param("giftId"));
                if (award == null) return answer(1, "no such gift", null);
                if (award.get("status").getAsInt() == 1) return answer(1, "already converted", null);
                if (award.get("expireTime").getAsLong() < System.currentTimeMillis()) return answer(1, "gift expired", null);
                boolean byQq = request.param("qq") != null;
                String[] fields = byQq ? new String[]{"mobile", "qq"}
                        : new String[]{"username", "mobile", "province", "city", "area", "address"};
                for (String field : fields) {
                    String value = request.param(field);
                    boolean required = !byQq || field.equals("qq");
                    if (required && (value == null || value.trim().isEmpty())) return answer(1, field + " is required", null);
                }
                for (String field : fields) award.addProperty(field, request.param(field));
                award.addProperty("status", 1);
            }
            return answer(0, null, null);
        });
        server.on("POST", "/learn-app/gift/converted", (request, state) -> {
            synchronized (state) {
                JsonObject award = award(state, request.param("userId"), request.param("giftId"));
                if (award == null || award.get("status").getAsInt() != 1) return answer(0, null, null);
                return answer(0, null, award.deepCopy());
            }
        });
        server.on("POST", "/learn-app/gift/rules", (request, state) -> {
            JsonObject rules = state.find("clock_rules", "skuId", request.param("skuId"));
            return answer(0, null, rules == null ? null : rules.get("rules"));
        });
        server.on("POST", "/sentence-config/by-type", (request, state) ->
                answer(0, null, state.find("clock_sentences", "skuId", request.param("skuId"))));
    }

    private static boolean signedIn(String user) {
        return user != null && user.matches("\\d+") && Long.parseLong(user) > 0;
    }

    private static JsonObject earn(ServerState state, JsonObject gift, String user, String sku) {
        long now = System.currentTimeMillis();
        JsonObject award = new JsonObject();
        award.addProperty("giftId", 1000L + state.table("clock_awards").size() + 1);
        award.addProperty("id", award.get("giftId").getAsLong());
        award.addProperty("targetId", gift.get("giftId").getAsLong());
        award.addProperty("userId", user);
        award.addProperty("skuId", sku);
        for (String field : new String[]{"giftName", "giftImg", "giftType", "limitDays", "giftDesc"}) {
            if (gift.has(field)) award.add(field, gift.get(field));
        }
        award.addProperty("status", 0);
        award.addProperty("createTime", now);
        award.addProperty("expireTime", now + 30 * DAY);
        state.table("clock_awards").add(award);
        return award.deepCopy();
    }

    private static JsonObject award(ServerState state, String user, String giftId) {
        return state.find("clock_awards", "userId", user, "giftId", giftId);
    }

    private static java.util.List<JsonObject> gifts(ServerState state, String sku) {
        java.util.List<JsonObject> gifts = new java.util.ArrayList<>();
        state.rows("clock_gifts", "skuId", sku).forEach(gift -> gifts.add(gift.getAsJsonObject()));
        gifts.sort((a, b) -> a.get("limitDays").getAsInt() - b.get("limitDays").getAsInt());
        return gifts;
    }

    private static Set<String> days(ServerState state, String user, String sku) {
        Set<String> days = new HashSet<>();
        state.rows("clock_days", "userId", user, "skuId", sku).forEach(record -> days.add(record.getAsJsonObject().get("day").getAsString()));
        return days;
    }

    /** The number of clocked days in a row ending on the day of `end`. */
    private static int streak(Set<String> days, long end) {
        int streak = 0;
        while (days.contains(format(end - streak * DAY))) streak++;
        return streak;
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(time);
    }

    private static long parse(String day) {
        try {
            Calendar noon = Calendar.getInstance();
            noon.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(day));
            noon.set(Calendar.HOUR_OF_DAY, 12);
            return noon.getTimeInMillis();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
