/*
 * Part of the local replacement of the app's own servers: the banner server that the ad banner
 * (com.example.welcome_banner.BannerApi) asks. The ads of a position (table ad_banners: id, appType,
 * position, order, image, type, typeContent, userType) are listed for an app and a kind of user: an
 * ad with userType 1 is for ordinary users only, 0 for everyone. A tap counts one click on the ad.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class AdBannerEndpoints {

    private AdBannerEndpoints() {
    }

    static void register(LocalServer server) {
        server.on("POST", "/appBanner/getAppBanner", (request, state) -> {
            JsonArray ads = new JsonArray();
            synchronized (state) {
                for (JsonObject ad : state.table("ad_banners")) {
                    int userType = ad.get("userType").getAsInt();
                    if (ad.get("appType").getAsString().equals(request.param("appType"))
                            && ad.get("position").getAsString().equals(request.param("position"))
                            && (userType == 0 || String.valueOf(userType).equals(request.param("userType")))) {
                        ads.add(ad);
                    }
                }
            }
            return ok(ads);
        });
        server.on("POST", "/appBanner/clickRecord", (request, state) -> {
            synchronized (state) {
                JsonObject ad = state.find("ad_banners", "id", request.param("id"));
                if (ad == null) {
                    return LocalServer.json(200, "{\"state\":1,\"stateInfo\":\"no such ad\"}");
                }
                ad.addProperty("clicks", ad.has("clicks") ? ad.get("clicks").getAsInt() + 1 : 1);
            }
            return ok(new JsonPrimitive("ok"));
        });
        server.on("GET", "/appBanner/ad.png", (request, state) -> {
            try {
                byte[] png = Files.readAllBytes(new File(System.getProperty("basedir", "."), "stubs/server/data/poster.png").toPath());
                return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png")
                        .setBody(new Buffer().write(png));
            } catch (IOException e) {
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    private static MockResponse ok(JsonElement resInfo) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 0);
        answer.add("resInfo", resInfo);
        return LocalServer.json(200, answer.toString());
    }
}
