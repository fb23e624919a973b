/*
 * Part of the local replacement of the app's own servers: the question bank's endpoints that the
 * answering jobs call. Papers (data/qbank_papers.json) are served with their standard answers, a
 * submitted answer sheet is graded against them and its wrong questions go into the wrong set
 * (data/qbank_wrong.json), which wrong-question practice loads and from which a question is removed.
 * The home gets the subjects of a sku (data/qbank_subjects.json) and the user's figures for a subject
 * (data/qbank_userinfo.json), or, while a maintenance window is held (table qbank_maintain), code 550
 * with that window. Recite mode (the older envelope: status and data) lists the entries of the asked
 * exam points (data/qbank_recite.json) with the counts of collected and remembered ones, lists the
 * points that hold collected or remembered entries and their entries, and stores a collect or
 * remember change. A question's video explanation (GET /cc/getVideo/<videoId>) lists the
 * addresses of that video by quality (data/qbank_video.json).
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
        java.util.Set<String> videos = new java.util.HashSet<>();
        for (JsonObject video : server.state().table("qbank_video")) {
            videos.add(video.get("videoId").getAsString());
        }
        for (String videoId : videos) {
            server.on("GET", "/cc/getVideo/" + videoId, (request, state) -> {
                JsonArray list = new JsonArray();
                for (JsonObject video : state.table("qbank_video")) {
                    if (video.get("videoId").getAsString().equals(videoId)) {
                        JsonObject entry = new JsonObject();
                        entry.add("quality", video.get("quality"));
                        entry.add("playurl", video.get("playurl"));
                        list.add(entry);
                    }
                }
                return reply(200, list);
            });
        }
        return registerRecite(server)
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

    /** Recite mode's endpoints (ReciteApi), on the table qbank_recite of entries. */
    private static LocalServer registerRecite(LocalServer server) {
        return server
                .on("POST", "/app/lemma/getAiExampointList", (request, state) -> {
                    List<String> ids = java.util.Arrays.asList(body(request).get("aiPointIds").getAsString().split(","));
                    JsonObject result = new JsonObject();
                    int collected = 0;
                    int remembered = 0;
                    JsonArray points = new JsonArray();
                    java.util.Map<String, JsonObject> byPoint = new java.util.LinkedHashMap<>();
                    for (JsonObject entry : state.table("qbank_recite")) {
                        if (!ids.contains(entry.get("aiPointId").getAsString())) {
                            continue;
                        }
                        collected += entry.get("whetherCollect").getAsInt();
                        remembered += entry.get("whetherRember").getAsInt();
                        JsonObject point = byPoint.computeIfAbsent(entry.get("aiPointId").getAsString(), id -> {
                            JsonObject p = new JsonObject();
                            p.addProperty("aiPointName", entry.get("aiPointName").getAsString());
                            p.addProperty("chidEntryNum", 0);
                            p.addProperty("chidEntryRemberNum", 0);
                            p.add("reciteDetailList", new JsonArray());
                            points.add(p);
                            return p;
                        });
                        point.addProperty("chidEntryNum", point.get("chidEntryNum").getAsInt() + 1);
                        point.addProperty("chidEntryRemberNum", point.get("chidEntryRemberNum").getAsInt()
                                + entry.get("whetherRember").getAsInt());
                        point.getAsJsonArray("reciteDetailList").add(entry.deepCopy());
                    }
                    result.addProperty("reciteCollectNum", collected);
                    result.addProperty("reciteRemberNum", remembered);
                    result.add("reciteEntryList", points);
                    return old(result);
                })
                .on("POST", "/app/lemma/getAiExampointListByAppCollect", (request, state) ->
                        old(pointsWith(state, body(request), "whetherCollect")))
                .on("POST", "/app/lemma/getAiExampointListByAppRember", (request, state) ->
                        old(pointsWith(state, body(request), "whetherRember")))
                .on("POST", "/app/lemma/getLammaByAppCollect", (request, state) ->
                        old(entriesWith(state, body(request), "whetherCollect")))
                .on("POST", "/app/lemma/getLammaByAppRember", (request, state) ->
                        old(entriesWith(state, body(request), "whetherRember")))
                .on("POST", "/app/lemma/updateLemmaByCollect", (request, state) ->
                        update(state, body(request), "whetherCollect"))
                .on("POST", "/app/lemma/updateLemmaByRember", (request, state) ->
                        update(state, body(request), "whetherRember"));
    }

    /** The third-level points of the asked exam points that hold an entry with flag set. */
    private static JsonObject pointsWith(ServerState state, JsonObject body, String flag) {
        List<String> ids = java.util.Arrays.asList(body.get("aiPointIds").getAsString().split(","));
        JsonArray list = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject entry : state.table("qbank_recite")) {
            if (ids.contains(entry.get("aiPointId").getAsString()) && entry.get(flag).getAsInt() == 1
                    && seen.add(entry.get("examPointId").getAsString())) {
                JsonObject item = new JsonObject();
                item.add("threePointId", entry.get("examPointId"));
                item.add("threePointName", entry.get("threePointName"));
                list.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("reciteCollectList", list);
        return result;
    }

    /** The entries of one third-level point with flag set. */
    private static JsonObject entriesWith(ServerState state, JsonObject body, String flag) {
        JsonArray list = new JsonArray();
        for (JsonObject entry : state.table("qbank_recite")) {
            if (entry.get("examPointId").getAsString().equals(body.get("aiPointId").getAsString())
                    && entry.get(flag).getAsInt() == 1) {
                list.add(entry.deepCopy());
            }
        }
        JsonObject result = new JsonObject();
        result.add("reciteDetailList", list);
        return result;
    }

    /** Sets flag of the entry lemmaId to the asked type (0 or 1). */
    private static MockResponse update(ServerState state, JsonObject body, String flag) {
        JsonObject entry = state.find("qbank_recite", "entryId", body.get("lemmaId").getAsString());
        if (entry == null || !body.has("type")) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("status", 1003);
            envelope.addProperty("exception", "缺少参数");
            return LocalServer.json(200, envelope.toString());
        }
        synchronized (state) {
            entry.addProperty(flag, body.get("type").getAsInt());
        }
        return old(new JsonObject());
    }

    /** The older envelope that recite mode reads (OldQbankBaseModle). */
    private static MockResponse old(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", 200);
        envelope.add("data", data);
        return LocalServer.json(200, envelope.toString());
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
