/*
 * Part of the local replacement of the app's own servers: the question bank's endpoints that the
 * answering jobs call. Papers (data/qbank_papers.json) are served with their standard answers, a
 * submitted answer sheet is graded against them and its wrong questions go into the wrong set
 * (data/qbank_wrong.json), which wrong-question practice loads and from which a question is removed.
 * The home gets the subjects of a sku (data/qbank_subjects.json) and the user's figures for a subject
 * (data/qbank_userinfo.json), or, while a maintenance window is held (table qbank_maintain), code 550
 * with that window.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;

public final class QbankEndpoints {

    private QbankEndpoints() {
    }

    public static LocalServer register(LocalServer server) {
        return server
                .on("POST", "/titles/titles", (request, state) -> {
                    JsonObject paper = state.find("qbank_papers", "id", body(request).get("id").getAsString());
                    if (paper == null) {
                        return reply(404, null);
                    }
                    JsonObject type = new JsonObject();
                    type.addProperty("typeName", paper.get("typeName").getAsString());
                    JsonArray titles = new JsonArray();
                    for (JsonElement title : paper.getAsJsonArray("titles")) {
                        JsonObject unanswered = title.getAsJsonObject().deepCopy();
                        unanswered.addProperty("status", -1);
                        titles.add(unanswered);
                    }
                    type.add("titles", titles);
                    JsonArray types = new JsonArray();
                    types.add(type);
                    JsonObject result = new JsonObject();
                    result.addProperty("status", -1);
                    result.addProperty("userPaperId", paper.get("userPaperId").getAsString());
                    result.addProperty("totalCount", titles.size());
                    result.add("titleTypes", types);
                    return reply(200, result);
                })
                .on("POST", "/titles/submits", (request, state) -> {
                    JsonObject sheet = body(request);
                    JsonObject paper = state.find("qbank_papers", "userPaperId", sheet.get("userPaperId").getAsString());
                    if (paper == null) {
                        return reply(404, null);
                    }
                    int wrong = 0;
                    for (JsonElement given : sheet.getAsJsonArray("titles")) {
                        JsonObject title = standard(paper, given.getAsJsonObject().get("titleId").getAsLong());
                        if (title != null && !title.get("answers").equals(given.getAsJsonObject().get("answers"))) {
                            wrong++;
                            synchronized (state) {
                                if (state.find("qbank_wrong", "titleId", title.get("titleId").getAsString()) == null) {
                                    state.table("qbank_wrong").add(title.deepCopy());
                                }
                            }
                        }
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("status", 100);
                    result.addProperty("userPaperId", paper.get("userPaperId").getAsString());
                    result.addProperty("totalCount", paper.getAsJsonArray("titles").size());
                    result.addProperty("errorCount", wrong);
                    return reply(200, result);
                })
                .on("POST", "/subject/list", (request, state) -> {
                    String sku = body(request).get("skuId").getAsString();
                    JsonArray subjects = new JsonArray();
                    synchronized (state) {
                        for (JsonObject subject : state.table("qbank_subjects")) {
                            if (subject.get("skuId").getAsString().equals(sku)) {
                                subjects.add(subject.deepCopy());
                            }
                        }
                    }
                    return reply(200, subjects);
                })
                .on("POST", "/subject/userinfo", (request, state) -> {
                    List<JsonObject> maintain = state.table("qbank_maintain");
                    if (!maintain.isEmpty()) {
                        JsonObject envelope = new JsonObject();
                        envelope.addProperty("code", 550);
                        envelope.addProperty("msg", "维护中");
                        envelope.add("result", maintain.get(0));
                        return LocalServer.json(200, envelope.toString());
                    }
                    JsonObject info = state.find("qbank_userinfo", "subId", body(request).get("subId").getAsString());
                    return reply(200, info != null ? info : new JsonObject());
                })
                .on("POST", "/subject/tools", (request, state) -> reply(200, new JsonArray()))
                .on("POST", "/titles/do_titles", (request, state) -> {
                    JsonArray titles = new JsonArray();
                    synchronized (state) {
                        for (JsonObject title : state.table("qbank_wrong")) {
                            titles.add(title.deepCopy());
                        }
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("titleCount", titles.size());
                    result.add("titles", titles);
                    return reply(200, result);
                })
                .on("POST", "/titles/del", (request, state) -> {
                    long titleId = body(request).get("titleId").getAsLong();
                    synchronized (state) {
                        List<JsonObject> wrongSet = state.table("qbank_wrong");
                        for (JsonObject title : wrongSet) {
                            if (title.get("titleId").getAsLong() == titleId) {
                                wrongSet.remove(title);
                                return reply(200, new com.google.gson.JsonPrimitive("ok"));
                            }
                        }
                    }
                    return reply(404, null);
                });
    }

    private static JsonObject standard(JsonObject paper, long titleId) {
        for (JsonElement title : paper.getAsJsonArray("titles")) {
            if (title.getAsJsonObject().get("titleId").getAsLong() == titleId) {
                return title.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject body(ServerRequest request) {
        return JsonParser.parseString(request.body).getAsJsonObject();
    }

    /** The question bank's envelope: code 200 with the result, else the code and a message. */
    private static MockResponse reply(int code, JsonElement result) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        if (result != null) {
            envelope.add("result", result);
        } else {
            envelope.addProperty("msg", "not found");
        }
        return LocalServer.json(200, envelope.toString());
    }
}
