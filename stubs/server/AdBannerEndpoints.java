/*
 * Part of the local replacement of the app's own servers: the banner server that the ad banner
 * (com.example.welcome_banner.BannerApi) asks. The ads of a position (table ad_banners: id, appType,
 * position, order, image, type, typeContent, userType) are listed for an app and a kind of user: an
 * ad with userType 1 is for ordinary users only, 0 for everyone. A tap counts one click on the ad.
 */
package server;

import static server.Replies.fail;
import static server.Replies.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class AdBannerEndpoints {

    private AdBannerEndpoints() {
    }

    static void register(LocalServer server) {
        server.on("POST", "/appBanner/getAppBanner", (request, state) -> {
            JsonArray ads = new JsonArray();
            for (JsonElement ad : state.rows("ad_banners", "appType", request.param("appType"), "position", request.param("position"))) {
                int userType = ad.getAsJsonObject().get("userType").getAsInt();
                if (userType == 0 || String.valueOf(userType).equals(request.param("userType"))) {
                    ads.add(ad);
                }
            }
            return ok(ads);
        });
        server.on("POST", "/appBanner/clickRecord", (request, state) -> {
            synchronized (state) {
                JsonObject ad = state.find("ad_banners", "id", request.param("id"));
                if (ad == null) {
                    return fail("no such ad");
                }
                ad.addProperty("clicks", ad.has("clicks") ? ad.get("clicks").getAsInt() + 1 : 1);
            }
            return ok(new JsonPrimitive("ok"));
        });
    }
}
