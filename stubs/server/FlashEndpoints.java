/*
 * Part of the local replacement of the app's own servers: the flash-sale endpoints that FlashApi calls
 * (com.android.duia.flash.net). Sales (table flash_sales: skuId, flashId, endHour, goods) end daily at
 * their endHour; buy records (table buy_records: skuId, comId, commodityTitle, type, picUrl, minutesAgo)
 * are dated from the moment the state was seeded. The book server's (BookApi) flash-sale card and
 * today's order count come from the same tables.
 */
package server;

import static server.Replies.ok;
import static server.Replies.okData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Calendar;

public final class FlashEndpoints {

    private FlashEndpoints() {
    }

    static void register(LocalServer server) {
        long seededAt = System.currentTimeMillis();
        server.on("GET", "/flash/getFlashSaleGoods", (request, state) -> {
            String skuId = request.param("skuId");
            JsonObject sale = state.find("flash_sales", "skuId", String.valueOf(skuId));
            if (sale == null) {
                return ok(null);
            }
            JsonObject info = new JsonObject();
            info.addProperty("flashId", sale.get("flashId").getAsInt());
            info.addProperty("endTime", nextEnd(sale.get("endHour").getAsInt()));
            info.addProperty("orderNum", ordersToday(state, skuId, seededAt));
            info.add("bookShopFlashs", sale.getAsJsonArray("goods"));
            return ok(info);
        });
        server.on("GET", "/order/getRecentBuyRecord", (request, state) -> {
            JsonArray records = new JsonArray();
            for (JsonElement record : state.rows("buy_records", "skuId", request.param("skuId"))) {
                JsonObject out = record.getAsJsonObject().deepCopy();
                out.addProperty("buyTime", buyTime(out, seededAt));
                out.remove("minutesAgo");
                records.add(out);
            }
            return ok(records);
        });
        // the book server's (BookApi) flash sale for the me tab's card: the first good of the sku's sale not
        // sold out, a book, with what it saves; no data when the sku has none
        server.on("GET", "/resource/exposureBook", (request, state) -> {
            JsonObject sale = state.find("flash_sales", "skuId", String.valueOf(request.param("sku")));
            if (sale != null) {
                for (JsonElement element : sale.getAsJsonArray("goods")) {
                    JsonObject good = element.getAsJsonObject();
                    if (good.get("sellOutStatus").getAsInt() == 0) {
                        JsonObject flash = new JsonObject();
                        flash.addProperty("id", good.get("commodityId").getAsInt());
                        flash.addProperty("comType", 4);
                        flash.addProperty("economyMoney", Math.round(good.get("originalPrice").getAsDouble() - good.get("costPrice").getAsDouble()));
                        flash.addProperty("panicEndDate", nextEnd(sale.get("endHour").getAsInt()));
                        return okData(flash);
                    }
                }
            }
            return okData(null);
        });
        // the book shop's orders of today, of all skus (the teaching-material tab's shop card)
        server.on("POST", "/appBookResource/todayOrderCount", (request, state) ->
                okData(new JsonPrimitive(String.valueOf(ordersToday(state, null, seededAt)))));
    }

    /** The next moment the clock reaches endHour:00 (today, or tomorrow when it has passed). */
    private static long nextEnd(int endHour) {
        Calendar end = CoursesEndpoints.midnight();
        end.add(Calendar.HOUR_OF_DAY, endHour);
        if (end.getTimeInMillis() <= System.currentTimeMillis()) {
            end.add(Calendar.DATE, 1);
        }
        return end.getTimeInMillis();
    }

    private static long buyTime(JsonObject record, long seededAt) {
        return seededAt - record.get("minutesAgo").getAsLong() * 60 * 1000L;
    }

    /** The sku's buy records since midnight (a null sku: all). */
    private static int ordersToday(ServerState state, String skuId, long seededAt) {
        Calendar midnight = CoursesEndpoints.midnight();
        int count = 0;
        synchronized (state) {
            for (JsonObject record : state.table("buy_records")) {
                if ((skuId == null || record.get("skuId").getAsString().equals(skuId))
                        && buyTime(record, seededAt) >= midnight.getTimeInMillis()) {
                    count++;
                }
            }
        }
        return count;
    }
}
