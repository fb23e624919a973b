/*
 * Part of the local replacement of the app's own servers: the first-start guide's data
 * (GuideActivity), from table "guides" (one record per app type: the chat's pictures and colours,
 * the pickers' colours and the steps), with the exam subject step's options computed from the
 * app type's skus (table "skus").
 */
package server;

import static server.Replies.fail;
import static server.Replies.okData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class GuideEndpoints {

    private GuideEndpoints() {
    }

    public static void register(LocalServer server) {
        // the guide of the app type that asks; state 1 when it has none or no exam subjects
        server.on("GET", "/guide/getGuideInfo", (request, state) -> {
            String appType = String.valueOf(request.param("appType"));
            JsonObject guide = state.find("guides", "appType", appType);
            JsonArray skus = state.rows("skus", "appType", appType);
            JsonArray options = new JsonArray();
            for (JsonElement sku : skus) {
                JsonObject option = new JsonObject();
                option.addProperty("text", sku.getAsJsonObject().get("skuName").getAsString());
                option.addProperty("url", "");
                options.add(option);
            }
            if (guide == null || skus.size() == 0) {
                return fail("no guide for app type " + appType);
            }
            JsonObject data = guide.deepCopy();
            for (JsonElement step : data.getAsJsonArray("steps")) {
                if (step.getAsJsonObject().get("style").getAsInt() == 4) {
                    step.getAsJsonObject().getAsJsonObject("pop").add("datas", options);
                }
            }
            data.add("skus", skus);
            return okData(data);
        });
    }
}
