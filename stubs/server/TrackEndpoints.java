/*
 * Part of the local replacement of the app's own servers: the AI statistics platform that v2tongji's
 * HttpServer.TrackHttpApi posts to. Each body is {"track": Base64 of the report's JSON}; the report's
 * signature (MD5 of its sorted "key=value&..." fields, extendParam and signature left out, followed by
 * the platform key) is checked, then the report is kept in table tracks (action, serialNumber,
 * scene, deviceId, currentPosition, at). A viewing end is matched to its start by serial number and gets the
 * seconds viewed.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.mockwebserver.MockResponse;

public final class TrackEndpoints {

    /** The key the app signs its reports with (HttpServer.SIGNKEY). */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private TrackEndpoints() {
    }

    static void register(LocalServer server) {
        server.on("POST", "/track/v2/oclick", TrackEndpoints::track);
        server.on("POST", "/track/v2/activityTime", TrackEndpoints::track);
    }

    private static MockResponse track(ServerRequest request, ServerState state) {
        JsonObject report;
        try {
            String track = JsonParser.parseString(request.body).getAsJsonObject().get("track").getAsString();
            report = JsonParser.parseString(new String(Base64.getDecoder().decode(track), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(400, "track is no Base64 JSON");
        }
        Map<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, JsonElement> field : report.entrySet()) {
            if (!field.getKey().equals("signature") && !field.getKey().equals("extendParam")) {
                signed.put(field.getKey(), field.getValue().getAsString());
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : signed.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        if (!report.has("signature") || !md5(text + SIGN_KEY).equals(report.get("signature").getAsString())) {
            return answer(403, "bad signature");
        }
        JsonObject record = new JsonObject();
        String action = report.get("action").getAsString();
        String serial = report.get("serialNumber").getAsString();
        record.addProperty("action", action);
        record.addProperty("serialNumber", serial);
        record.addProperty("scene", report.get("scene").getAsString());
        record.addProperty("deviceId", report.get("deviceId").getAsString());
        JsonObject extend = report.has("extendParam") ? report.getAsJsonObject("extendParam") : new JsonObject();
        record.addProperty("currentPosition", extend.has("currentPosition") ? extend.get("currentPosition").getAsString() : "");
        record.addProperty("at", System.currentTimeMillis());
        synchronized (state) {
            if (action.equals("oactivitytime")) {
                JsonObject start = null;
                for (JsonObject kept : state.table("tracks")) {
                    if (kept.get("action").getAsString().equals("activitytime")
                            && kept.get("serialNumber").getAsString().equals(serial)) {
                        start = kept;
                    }
                }
                if (start == null) {
                    return answer(400, "no viewing start for this serial number");
                }
                record.addProperty("seconds", (record.get("at").getAsLong() - start.get("at").getAsLong()) / 1000);
            }
            state.table("tracks").add(record);
        }
        return answer(200, "ok");
    }

    private static MockResponse answer(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return LocalServer.json(code, answer.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
