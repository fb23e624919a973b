/*
 * Part of the local replacement of the app's own servers: the replies that the endpoints share, in the
 * envelopes that the app's clients read, and the poster image.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class Replies {

    private Replies() {
    }

    /** BaseModel's envelope: the state, then stateInfo and resInfo where they are not null. */
    static MockResponse answer(int state, String stateInfo, JsonElement resInfo) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        if (stateInfo != null) answer.addProperty("stateInfo", stateInfo);
        if (resInfo != null) answer.add("resInfo", resInfo);
        return LocalServer.json(200, answer.toString());
    }

    /** State 0 with the data in resInfo (none when null). */
    static MockResponse ok(JsonElement resInfo) {
        return answer(0, null, resInfo);
    }

    /** State 1 with the reason in stateInfo. */
    static MockResponse fail(String stateInfo) {
        return answer(1, stateInfo, null);
    }

    /** The KeTang and book servers' envelope: state 0 with the data in data (null too). */
    static MockResponse okData(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 0);
        answer.add("data", data);
        return LocalServer.json(200, answer.toString());
    }

    /** The chat, guide and danmaku servers' envelope: a code, and the data where it is not null. */
    static MockResponse code(int code, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        if (data != null) answer.add("data", data);
        return LocalServer.json(200, answer.toString());
    }

    /** The poster image (stubs/server/data/poster.png, one plain colour). */
    static MockResponse image() {
        try {
            byte[] png = dataFile("poster.png");
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png")
                    .setBody(new Buffer().write(png));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(404);
        }
    }

    /** The bytes of a file in stubs/server/data. */
    static byte[] dataFile(String name) throws IOException {
        return Files.readAllBytes(new File(System.getProperty("basedir", "."), "stubs/server/data/" + name).toPath());
    }
}
