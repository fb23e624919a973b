/*
 * Part of the local replacement of the app's own servers: the special area's content on the KeTang
 * course server (KeTangApi.getAreaContent), from table "special_areas" (one record per sku: its
 * courses and papers), and the guide server's id of the planner's WeChat mini program (table
 * "mini_programs"), and the chat server's customer-service chats (table "chats").
 */
package server;

import static server.Replies.code;
import static server.Replies.fail;
import static server.Replies.okData;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class SpecialAreaEndpoints {

    private SpecialAreaEndpoints() {
    }

    public static void register(LocalServer server) {
        // the courses and papers of the sku's special area; a sku without one answers state 1
        server.on("POST", "/area/getAreaContent", (request, state) -> {
            JsonObject area = state.find("special_areas", "skuId", String.valueOf(request.param("skuId")));
            return area == null ? fail("no special area for sku " + request.param("skuId")) : okData(area);
        });
        // the original id of the mini program that the follow prompts open (code 0 with data, -1 when none)
        server.on("GET", "/guide/getMiniProgramOriginalId", (request, state) -> {
            JsonObject program = state.find("mini_programs", "name", "planner");
            return program == null ? code(-1, null) : code(0, new JsonPrimitive(program.get("originalId").getAsString()));
        });
        // the customer-service chats (table chats: entNumber, upState, and the chat with its dialogue tree,
        // kefuLoginText and personConfigs): the list of entries, and one entry's chat (code 404 when none)
        server.on("GET", "/chat/list", (request, state) -> {
            JsonArray entries = new JsonArray();
            synchronized (state) {
                for (JsonObject chat : state.table("chats")) {
                    JsonObject entry = new JsonObject();
                    entry.add("entNumber", chat.get("entNumber"));
                    entry.add("upState", chat.get("upState"));
                    entries.add(entry);
                }
            }
            return code(200, entries);
        });
        server.on("GET", "/chat/detail", (request, state) -> {
            JsonObject chat = state.find("chats", "entNumber", String.valueOf(request.param("entNumber")));
            return code(chat == null ? 404 : 200, chat);
        });
    }
}
