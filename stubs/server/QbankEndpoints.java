/*
 * Part of the local replacement of the app's own servers: the question bank's endpoints that the
 * answering jobs call. Papers (data/qbank_papers.json) are served with their standard answers and the
 * user's answers kept so far, a handed-in answer sheet is graded against them, its report computed
 * from the grades, and its wrong questions go into the wrong set (data/qbank_wrong.json), which the
 * wrong-question book and practice page through, and from which a question is removed or which is
 * cleared; collected questions (table qbank_collect) likewise.
 * Each request names its user (the userId header the app's client adds); user papers, the wrong set
 * and the collected questions are kept per user and per subject (the subject of the paper a question
 * comes from).
 * The home gets the subjects of a sku (data/qbank_subjects.json), the subject's modules
 * (data/qbank_models.json: code, name, isVip 2 for a VIP module, isDefault 1 for the one listed below
 * the grid), an exam-point update the user has not been told of yet (table qbank_point_updates) and
 * the user's figures for a subject, counted from the user's graded papers of that subject, or, while
 * a maintenance window is held (table qbank_maintain), code 550 with that window. A question's tools
 * (subject/tools) are its "tools" codes.
 * Recite mode (the older envelope: status and data) lists the entries of the asked
 * exam points (data/qbank_recite.json) with the counts of collected and remembered ones, lists the
 * points that hold collected or remembered entries and their entries, and stores a collect or
 * remember change. A question's video explanation (GET /cc/getVideo/<videoId>) lists the
 * addresses of that video by quality (data/qbank_video.json). What the host asks through the
 * question bank (exam infos, with the days left to the exam's date, chapters, specials, paper lists, a class's homework PDF) and the
 * start's init request are answered from their tables too (registerHost). Topic training builds a
 * paper of the chosen question types (registerTraining); the books' exam-point tree and their PDF
 * export are computed from the points (data/qbank_points.json) the questions name, and so is the
 * exam-point practice's list, with the user's questions done under each point and the user's last
 * practice of it (registerPoints); a point's practice is a paper of the questions under it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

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
                for (JsonElement video : state.rows("qbank_video", "videoId", videoId)) {
                    JsonObject entry = new JsonObject();
                    entry.add("quality", video.getAsJsonObject().get("quality"));
                    entry.add("playurl", video.getAsJsonObject().get("playurl"));
                    list.add(entry);
                }
                return reply(200, list);
            });
        }
        return registerPoints(registerTraining(registerRecite(registerAnswering(registerHost(server)))))
                .on("POST", "/subject/list", (request, state) ->
                        reply(200, state.rows("qbank_subjects", "skuId", body(request).get("skuId").getAsString()).deepCopy()))
                .on("POST", "/subject/modelinfos", (request, state) ->
                        reply(200, state.rows("qbank_models", "subId", body(request).get("subId").getAsString()).deepCopy()))
                .on("POST", "/points/update", (request, state) -> {
                    JsonObject notice = new JsonObject();
                    notice.addProperty("isAlert", 0);
                    synchronized (state) {
                        for (JsonObject update : state.table("qbank_point_updates")) {
                            JsonArray told = update.has("told") ? update.getAsJsonArray("told") : new JsonArray();
                            if (update.get("subId").getAsString().equals(body(request).get("subId").getAsString())
                                    && !told.contains(new JsonPrimitive(user(request)))) {
                                told.add(user(request));
                                update.add("told", told);
                                notice.addProperty("isAlert", 1);
                                notice.add("details", update.get("details"));
                            }
                        }
                    }
                    return reply(200, notice);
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
                    int right = 0;
                    int done = 0;
                    synchronized (state) {
                        for (JsonObject userPaper : userPapers(state, user(request), body(request).get("subId").getAsString())) {
                            if (userPaper.get("status").getAsInt() == 100) {
                                right += userPaper.get("rightCount").getAsInt();
                                done += userPaper.get("rightCount").getAsInt() + userPaper.get("errorCount").getAsInt();
                            }
                        }
                    }
                    JsonObject info = new JsonObject();
                    info.addProperty("doTitleCount", done);
                    info.addProperty("accuracy", done == 0 ? 0 : Math.round(right * 1000.0 / done) / 10.0);
                    return reply(200, info);
                })
                .on("POST", "/subject/tools", (request, state) -> {
                    JsonArray tools = new JsonArray();
                    JsonObject title = titleOf(state, body(request).get("titleId").getAsLong());
                    if (title != null && title.has("tools")) {
                        for (JsonElement code : title.getAsJsonArray("tools")) {
                            JsonObject tool = new JsonObject();
                            tool.add("toolsCoder", code);
                            tools.add(tool);
                        }
                    }
                    return reply(200, tools);
                })
                .on("POST", "/subject/model/point", (request, state) -> {
                    JsonObject subject = state.find("qbank_subjects", "id", body(request).get("subId").getAsString());
                    return reply(200, new JsonPrimitive(subject != null && subject.has("modelPoint")
                            && subject.get("modelPoint").getAsBoolean()));
                });
    }

    /**
     * Answering, reports and the wrong-question book. A paper started (titles/titles with the paper's
     * id; fast training, source 12, with the subject's id: a paper of all the subject's questions; an
     * exam point's practice, source 21, with the point's id: a paper of the questions under it) opens
     * a user paper (table qbank_user_papers) of the user that keeps the answers given; the user's paper
     * still open is resumed, a handed-in one (asked by its userPaperId) comes back with its answers,
     * only its wrongly answered questions when asked for the wrong-answer analysis (modelType 3).
     * A sheet saved (examType 2) keeps the answers; one handed in (any other) is graded against the
     * standard answers, its wrongly answered questions join the wrong set (qbank_wrong; each question of
     * the set, and each collected one, counts the user's answers and wrong ones, with the time of the last wrong one) and its
     * report is computed from it; a single answer of wrong-question practice (no user paper) takes a
     * question that is answered right out of the wrong set unless the user keeps them (noRemove 1).
     * The answer records list the user's papers of the subject saved or handed in, newest first; a
     * question's error report is kept (table qbank_feedback). The wrong-question book and favourites
     * (titles/do_titles) page through the user's set of the subject (id), of one paper source when a
     * type is given, newest first or, for a random redo (upset 1), shuffled in the user's own order.
     */
    private static LocalServer registerAnswering(LocalServer server) {
        return server
                .on("POST", "/titles/titles", (request, state) -> {
                    JsonObject query = body(request);
                    String id = query.get("id").getAsString();
                    String user = user(request);
                    synchronized (state) {
                        JsonObject userPaper = userPaper(state, id, user);
                        JsonObject paper = userPaper != null ? state.find("qbank_papers", "id", userPaper.get("paperId").getAsString())
                                : query.has("type") && query.get("type").getAsInt() == 12 ? fast(state, id, user)
                                : query.has("type") && query.get("type").getAsInt() == 21 ? point(state, id)
                                : state.find("qbank_papers", "id", id);
                        if (paper == null) {
                            return reply(404, null);
                        }
                        if (userPaper == null) {
                            for (JsonObject open : userPapers(state, user, null)) {
                                if (open.get("paperId").equals(paper.get("id")) && open.get("status").getAsInt() != 100) {
                                    userPaper = open;
                                }
                            }
                        }
                        if (userPaper == null) {
                            userPaper = open(state, paper.get("id").getAsString(), query, user);
                        }
                        return paperReply(state, paper, userPaper, body(request));
                    }
                })
                .on("POST", "/titles/submits", (request, state) -> {
                    JsonObject sheet = body(request);
                    int examType = sheet.get("examType").getAsInt();
                    String user = user(request);
                    synchronized (state) {
                        if (!sheet.has("userPaperId") || sheet.get("userPaperId").isJsonNull()) {
                            boolean keep = sheet.has("noRemove") && sheet.get("noRemove").getAsInt() == 1;
                            for (JsonElement given : sheet.getAsJsonArray("titles")) {
                                JsonObject title = held(setOf(state, "qbank_wrong", user, null, 0), given.getAsJsonObject().get("titleId").getAsLong());
                                if (title != null) {
                                    answered(title, isRight(title, given.getAsJsonObject()));
                                }
                                JsonObject favourite = held(setOf(state, "qbank_collect", user, null, 0), given.getAsJsonObject().get("titleId").getAsLong());
                                if (favourite != null) {
                                    answered(favourite, isRight(favourite, given.getAsJsonObject()));
                                }
                                if (title != null && isRight(title, given.getAsJsonObject()) && !keep) {
                                    state.table("qbank_wrong").remove(title);
                                }
                            }
                            JsonObject result = new JsonObject();
                            result.addProperty("status", 100);
                            return reply(200, result);
                        }
                        JsonObject userPaper = userPaper(state, sheet.get("userPaperId").getAsString(), user);
                        if (userPaper == null || userPaper.get("status").getAsInt() == 100) {
                            return reply(404, null);
                        }
                        JsonObject paper = state.find("qbank_papers", "id", userPaper.get("paperId").getAsString());
                        int right = 0;
                        int wrong = 0;
                        for (JsonElement element : sheet.getAsJsonArray("titles")) {
                            JsonObject given = element.getAsJsonObject();
                            JsonObject title = standard(paper, given.get("titleId").getAsLong());
                            if (title == null || !given.has("answers") || given.getAsJsonArray("answers").size() == 0) {
                                continue;
                            }
                            JsonObject answer = new JsonObject();
                            answer.add("answers", given.get("answers"));
                            answer.addProperty("status", isRight(title, given) ? 1 : 0);
                            userPaper.getAsJsonObject("answers").add(title.get("titleId").getAsString(), answer);
                            if (examType == 2) {
                                continue;
                            }
                            boolean isRight = isRight(title, given);
                            right += isRight ? 1 : 0;
                            wrong += isRight ? 0 : 1;
                            JsonObject entry = held(setOf(state, "qbank_wrong", user, paper.get("subId").getAsString(), 0), title.get("titleId").getAsLong());
                            if (entry == null && !isRight) {
                                entry = titleOf(state, title.get("titleId").getAsLong());
                                entry.add("userAnswers", given.get("answers"));
                                entry.addProperty("userId", user);
                                entry.add("type", userPaper.get("type"));
                                state.table("qbank_wrong").add(0, entry);
                            }
                            if (entry != null) {
                                answered(entry, isRight);
                            }
                            JsonObject favourite = held(setOf(state, "qbank_collect", user, null, 0), title.get("titleId").getAsLong());
                            if (favourite != null) {
                                answered(favourite, isRight);
                            }
                        }
                        JsonObject result = new JsonObject();
                        result.addProperty("userPaperId", userPaper.get("userPaperId").getAsString());
                        result.addProperty("name", paper.get("name").getAsString());
                        result.addProperty("totalCount", paper.getAsJsonArray("titles").size());
                        userPaper.add("useTime", sheet.get("useTime"));
                        if (examType == 2) {
                            userPaper.add("lastDoTitleId", sheet.get("lastDoTitleId"));
                            userPaper.addProperty("status", 2);
                            userPaper.addProperty("recordTime", System.currentTimeMillis());
                            result.addProperty("status", 2);
                            return reply(200, result);
                        }
                        userPaper.addProperty("status", 100);
                        userPaper.addProperty("rightCount", right);
                        userPaper.addProperty("errorCount", wrong);
                        userPaper.addProperty("recordTime", System.currentTimeMillis());
                        result.addProperty("status", 100);
                        result.addProperty("errorCount", wrong);
                        return reply(200, result);
                    }
                })
                .on("POST", "/reports/reports", (request, state) -> {
                    synchronized (state) {
                        JsonObject userPaper = userPaper(state, body(request).get("userPaperId").getAsString(), user(request));
                        if (userPaper == null || userPaper.get("status").getAsInt() != 100) {
                            return reply(404, null);
                        }
                        return reply(200, report(state, userPaper));
                    }
                })
                .on("POST", "/records/didList", (request, state) -> {
                    JsonObject query = body(request);
                    int pageNum = query.has("pageNum") ? query.get("pageNum").getAsInt() : 1;
                    int pageSize = query.has("pageSize") ? query.get("pageSize").getAsInt() : 10;
                    java.util.List<JsonObject> done = new java.util.ArrayList<>();
                    synchronized (state) {
                        for (JsonObject userPaper : userPapers(state, user(request), query.get("subId").getAsString())) {
                            if (userPaper.get("status").getAsInt() != -1) {
                                done.add(0, userPaper);
                            }
                        }
                        JsonArray records = new JsonArray();
                        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < done.size() && i < pageNum * pageSize; i++) {
                            JsonObject userPaper = done.get(i);
                            JsonObject paper = state.find("qbank_papers", "id", userPaper.get("paperId").getAsString());
                            JsonObject record = new JsonObject();
                            record.add("id", paper.get("id"));
                            record.add("type", userPaper.get("type"));
                            record.add("paperName", paper.get("name"));
                            record.add("paperTypeName", paper.get("typeName"));
                            record.add("doStatus", userPaper.get("status"));
                            record.add("doUserPaperId", userPaper.get("userPaperId"));
                            record.addProperty("doTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                                    .format(new java.util.Date(userPaper.get("recordTime").getAsLong())));
                            record.addProperty("totalNums", paper.getAsJsonArray("titles").size());
                            record.addProperty("errorNums", userPaper.has("errorCount") ? userPaper.get("errorCount").getAsInt() : 0);
                            records.add(record);
                        }
                        return reply(200, records);
                    }
                })
                .on("POST", "/feed/back", (request, state) -> {
                    JsonObject feedback = body(request);
                    if (!feedback.has("content") || feedback.get("content").getAsString().trim().isEmpty()) {
                        return reply(400, null);
                    }
                    synchronized (state) {
                        state.table("qbank_feedback").add(feedback);
                    }
                    return reply(200, new JsonPrimitive("感谢您的纠错"));
                })
                .on("POST", "/titles/collect", (request, state) -> {
                    JsonObject collect = body(request);
                    long titleId = collect.getAsJsonObject("title").get("titleId").getAsLong();
                    String user = user(request);
                    synchronized (state) {
                        JsonObject held = held(setOf(state, "qbank_collect", user, null, 0), titleId);
                        if (collect.get("type").getAsInt() == 1) {
                            state.table("qbank_collect").remove(held);
                            return reply(200, new JsonPrimitive("取消收藏"));
                        }
                        JsonObject title = titleOf(state, titleId);
                        if (title == null) {
                            return reply(404, null);
                        }
                        if (held == null) {
                            JsonObject counts = counts(state, user, titleId);
                            for (String key : counts.keySet()) {
                                title.add(key, counts.get(key));
                            }
                            title.addProperty("hadCollected", 1);
                            title.addProperty("userId", user);
                            title.add("type", collect.get("source"));
                            state.table("qbank_collect").add(0, title);
                        }
                        return reply(200, new JsonPrimitive("收藏成功"));
                    }
                })
                .on("POST", "/titles/do_titles", (request, state) -> {
                    JsonObject query = body(request);
                    int pageNum = query.has("pageNum") ? query.get("pageNum").getAsInt() : 1;
                    int pageSize = query.has("pageSize") ? query.get("pageSize").getAsInt() : 10;
                    JsonArray titles = new JsonArray();
                    List<JsonObject> set;
                    synchronized (state) {
                        set = setOf(state, query, user(request));
                        if (query.has("foreignId")) {
                            set = titlesUnder(state, set, query.get("foreignId").getAsString(), false);
                        }
                        if (query.has("upset") && query.get("upset").getAsInt() == 1) {
                            java.util.Collections.shuffle(set, new java.util.Random(user(request).hashCode()));
                        }
                        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < set.size() && i < pageNum * pageSize; i++) {
                            titles.add(set.get(i).deepCopy());
                        }
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("titleCount", set.size());
                    result.add("titles", titles);
                    return reply(200, result);
                })
                .on("POST", "/titles/del", (request, state) -> {
                    JsonObject query = body(request);
                    synchronized (state) {
                        List<JsonObject> table = state.table(tableOf(query));
                        List<JsonObject> set = setOf(state, query, user(request));
                        if (!query.has("titleId")) {
                            table.removeAll(query.has("foreignId") ? titlesUnder(state, set, query.get("foreignId").getAsString(), false) : set);
                            return reply(200, new JsonPrimitive("删除成功"));
                        }
                        JsonObject title = held(set, query.get("titleId").getAsLong());
                        if (title != null) {
                            table.remove(title);
                            return reply(200, new JsonPrimitive("删除成功"));
                        }
                    }
                    return reply(404, null);
                });
    }

    /**
     * What the host asks through the question bank (table qbank_chapters, by kind): the subject's exam
     * infos, chapters, specials (a chapter or special asked by chapterId or specialId alone; a special's
     * papers then) and paper lists of a type (a list of papers by region, cityCode, and
     * page; papers/cities: the regions of its papers), each paper with its difficulty, the number of
     * users who did it and the user's last paper (qbank_user_papers: its status and rate; -1 for
     * none); the start's init request is counted (qbank_inits);
     * a class's homework PDF counts the exportable wrong questions of the chosen courses
     * (ai_class_work_collect): none or over 300 answer code -1, else a file to download; deleting a
 * class's wrong questions removes those of the given papers and, with the class info, the class's
 * AI courses' ones.
     */
    private static LocalServer registerHost(LocalServer server) {
        return server
                .on("POST", "/init", (request, state) -> {
                    synchronized (state) {
                        state.table("qbank_inits").add(body(request));
                        return reply(200, new JsonPrimitive(String.valueOf(state.table("qbank_inits").size())));
                    }
                })
                .on("POST", "/subject/examinfos", (request, state) -> {
                    // an exam row keeps its date; the answer gives the days left (type 3), "-1" once it is past
                    JsonArray exams = of(state, body(request), "exam", user(request));
                    for (JsonElement exam : exams) {
                        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(),
                                java.time.LocalDate.parse(exam.getAsJsonObject().remove("date").getAsString()));
                        exam.getAsJsonObject().addProperty("type", 3);
                        exam.getAsJsonObject().addProperty("ext", days < 0 ? "-1" : String.format("%03d", days));
                    }
                    return reply(200, exams);
                })
                .on("POST", "/papers/chapters", (request, state) -> reply(200, of(state, body(request), "chapter", user(request))))
                .on("POST", "/papers/specials", (request, state) -> {
                    // a special asked by its id (specialId) lists its papers
                    JsonArray specials = of(state, body(request), "special", user(request));
                    return reply(200, body(request).has("specialId") && specials.size() > 0
                            ? specials.get(0).getAsJsonObject().get("paperList") : specials);
                })
                .on("POST", "/papers/list", (request, state) -> {
                    JsonObject query = body(request);
                    int cityCode = query.has("cityCode") ? query.get("cityCode").getAsInt() : 0;
                    List<JsonElement> found = new java.util.ArrayList<>();
                    for (JsonElement list : of(state, query, "paper", user(request))) {
                        for (JsonElement vo : list.getAsJsonObject().getAsJsonArray("paperList")) {
                            JsonObject paper = state.find("qbank_papers", "id", vo.getAsJsonObject().get("id").getAsString());
                            if (cityCode <= 0 || paper.has("cityCode") && paper.get("cityCode").getAsInt() == cityCode) {
                                found.add(vo);
                            }
                        }
                    }
                    int pageNum = query.has("pageNum") ? query.get("pageNum").getAsInt() : 1;
                    int pageSize = query.has("pageSize") ? query.get("pageSize").getAsInt() : found.size();
                    JsonArray papers = new JsonArray();
                    for (int i = (pageNum - 1) * pageSize; i >= 0 && i < found.size() && i < pageNum * pageSize; i++) {
                        papers.add(found.get(i));
                    }
                    JsonObject result = new JsonObject();
                    result.add("papers", papers);
                    return reply(200, result);
                })
                .on("POST", "/papers/cities", (request, state) -> {
                    JsonArray cities = new JsonArray();
                    java.util.Set<String> seen = new java.util.HashSet<>();
                    for (JsonElement list : of(state, body(request), "paper", user(request))) {
                        for (JsonElement vo : list.getAsJsonObject().getAsJsonArray("paperList")) {
                            JsonObject paper = state.find("qbank_papers", "id", vo.getAsJsonObject().get("id").getAsString());
                            if (paper.has("cityCode") && paper.get("cityCode").getAsInt() > 0 && seen.add(paper.get("cityCode").getAsString())) {
                                JsonObject city = new JsonObject();
                                city.add("cityCode", paper.get("cityCode"));
                                city.add("cityName", paper.get("cityName"));
                                cities.add(city);
                            }
                        }
                    }
                    JsonObject result = new JsonObject();
                    result.add("cities", cities);
                    return reply(200, result);
                })
                .on("POST", "/titles/homework/del", (request, state) -> {
                    JsonObject query = body(request);
                    List<String> papers = java.util.Arrays.asList(query.get("ids").getAsString().split(","));
                    JsonObject info = query.has("info") && query.get("info").isJsonObject() ? query.getAsJsonObject("info") : null;
                    synchronized (state) {
                        state.table("ai_class_work_collect").removeIf(course -> "CT".equals(course.get("mold").getAsString())
                                && (papers.contains(course.get("testPaperId").getAsString())
                                || info != null && course.get("aiStatus").getAsInt() != 0
                                && course.get("classId").getAsString().equals(info.get("classId").getAsString())));
                    }
                    return reply(200, new JsonPrimitive("删除成功"));
                })
                .on("POST", "/pdf/homework", (request, state) -> {
                    JsonObject query = body(request);
                    List<String> courses = new java.util.ArrayList<>();
                    for (String key : new String[]{"courseIds", "leNumIds"}) {
                        if (query.has(key) && !query.get(key).isJsonNull()) {
                            courses.addAll(java.util.Arrays.asList(query.get(key).getAsString().split(",")));
                        }
                    }
                    int count = 0;
                    for (JsonObject course : state.table("ai_class_work_collect")) {
                        if (course.get("classId").getAsString().equals(query.get("attendClassId").getAsString())
                                && "CT".equals(course.get("mold").getAsString())
                                && (courses.contains(course.get("courseId").getAsString()) || courses.contains(course.get("courseUUID").getAsString()))) {
                            count += course.get("exportNumber").getAsInt();
                        }
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("code", count == 0 || count > 300 ? -1 : 1);
                    if (count > 0 && count <= 300) {
                        result.addProperty("name", "作业错题" + count + "道");
                        result.addProperty("url", request.url.resolve("/pdf/files/homework-" + query.get("attendClassId").getAsString() + ".pdf").toString());
                        result.addProperty("startDateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                    }
                    return reply(200, result);
                });
    }

    /** A new user paper of the user on the paper, still unanswered. */
    private static JsonObject open(ServerState state, String paperId, JsonObject query, String user) {
        JsonObject userPaper = new JsonObject();
        userPaper.addProperty("userPaperId", "up" + (state.table("qbank_user_papers").size() + 1));
        userPaper.addProperty("userId", user);
        userPaper.addProperty("paperId", paperId);
        userPaper.add("type", query.get("type"));
        userPaper.addProperty("status", -1);
        userPaper.add("answers", new JsonObject());
        state.table("qbank_user_papers").add(userPaper);
        return userPaper;
    }

    /** The paper with the user paper's answers; only the wrongly answered questions for the wrong-answer analysis (modelType 3). */
    private static MockResponse paperReply(ServerState state, JsonObject paper, JsonObject userPaper, JsonObject query) {
        JsonObject result = paperOf(state, paper, userPaper);
        if (query.has("modelType") && query.get("modelType").getAsInt() == 3) {
            JsonArray titles = result.getAsJsonArray("titleTypes").get(0).getAsJsonObject().getAsJsonArray("titles");
            for (int i = titles.size() - 1; i >= 0; i--) {
                if (titles.get(i).getAsJsonObject().get("status").getAsInt() != 0) {
                    titles.remove(i);
                }
            }
        }
        return reply(200, result);
    }

    /**
     * Topic training (题型集训): the question types of the subject's papers (each paper one type,
     * bigTitleType) with the number of papers built so far; a paper built from the chosen types
     * (titleTypes, at most getTitleCount questions) joins qbank_papers with a user paper opened on it,
     * which later requests name by userPaperId (resumed, or only its wrong questions for the analysis).
     */
    private static LocalServer registerTraining(LocalServer server) {
        return server
                .on("POST", "/subject/titleTypes", (request, state) -> {
                    String subId = body(request).get("subId").getAsString();
                    JsonArray types = new JsonArray();
                    java.util.Set<String> seen = new java.util.HashSet<>();
                    int built = 0;
                    synchronized (state) {
                        for (JsonObject paper : state.table("qbank_papers")) {
                            if (!paper.has("subId") || !paper.get("subId").getAsString().equals(subId)) {
                                continue;
                            }
                            if (paper.has("txjx")) {
                                built++;
                            } else if (!built(paper) && seen.add(paper.get("bigTitleType").getAsString())) {
                                JsonObject type = new JsonObject();
                                type.add("bigTitleType", paper.get("bigTitleType"));
                                type.add("typeName", paper.get("typeName"));
                                types.add(type);
                            }
                        }
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("doCount", built);
                    result.add("titleTypes", types);
                    return reply(200, result);
                })
                .on("POST", "/titles/txjxTitles", (request, state) -> {
                    JsonObject query = body(request);
                    synchronized (state) {
                        if (query.has("userPaperId") && !query.get("userPaperId").getAsString().isEmpty()) {
                            JsonObject userPaper = userPaper(state, query.get("userPaperId").getAsString(), user(request));
                            if (userPaper == null) {
                                return reply(404, null);
                            }
                            return paperReply(state, state.find("qbank_papers", "id", userPaper.get("paperId").getAsString()), userPaper, query);
                        }
                        List<String> chosen = java.util.Arrays.asList(query.get("titleTypes").getAsString().split(","));
                        int count = query.get("getTitleCount").getAsInt();
                        JsonArray titles = new JsonArray();
                        java.util.Set<String> names = new java.util.LinkedHashSet<>();
                        for (JsonObject paper : state.table("qbank_papers")) {
                            if (paper.has("subId") && !built(paper) && paper.get("subId").getAsString().equals(query.get("subId").getAsString())
                                    && chosen.contains(paper.get("bigTitleType").getAsString())) {
                                for (JsonElement title : paper.getAsJsonArray("titles")) {
                                    if (titles.size() < count) {
                                        titles.add(title.deepCopy());
                                        names.add(paper.get("typeName").getAsString());
                                    }
                                }
                            }
                        }
                        if (titles.size() == 0) {
                            return reply(404, null);
                        }
                        JsonObject paper = new JsonObject();
                        paper.add("subId", query.get("subId"));
                        paper.addProperty("txjx", true);
                        paper.add("name", query.get("paperName"));
                        made(state, paper, names, titles);
                        return paperReply(state, paper, open(state, paper.get("id").getAsString(), query, user(request)), query);
                    }
                });
    }

    /** The exam points of the subject (qbank_points) and those under them, from the given parent down. */
    private static java.util.Set<String> pointsUnder(ServerState state, String pointId) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        ids.add(pointId);
        for (JsonObject point : state.table("qbank_points")) {
            if (point.get("parentId").getAsString().equals(pointId)) {
                ids.addAll(pointsUnder(state, point.get("id").getAsString()));
            }
        }
        return ids;
    }

    /** The questions of a set under an exam point; exportable ones only (单选, 多选, 判断: typeModel 1 to 3) when filtered. */
    private static List<JsonObject> titlesUnder(ServerState state, List<JsonObject> set, String pointId, boolean exportable) {
        java.util.Set<String> points = pointsUnder(state, pointId);
        List<JsonObject> titles = new java.util.ArrayList<>();
        for (JsonObject title : set) {
            if (title.has("pointId") && points.contains(title.get("pointId").getAsString())
                    && (!exportable || title.get("typeModel").getAsInt() <= 3)) {
                titles.add(title);
            }
        }
        return titles;
    }

    /**
     * The subject's exam-point tree below parent, each point with the number of the set's questions under it and of
     * those done, and the user's last practice of it (lastDoStatus -1: none); empty points are left out.
     */
    private static JsonArray pointTree(ServerState state, String subId, String parent, List<JsonObject> set, List<JsonObject> done, boolean exportable, String user) {
        JsonArray tree = new JsonArray();
        for (JsonObject point : state.table("qbank_points")) {
            if (!point.get("subId").getAsString().equals(subId) || !point.get("parentId").getAsString().equals(parent)) {
                continue;
            }
            int count = titlesUnder(state, set, point.get("id").getAsString(), exportable).size();
            if (count > 0) {
                JsonObject item = new JsonObject();
                item.add("id", point.get("id"));
                item.add("name", point.get("name"));
                item.add("starNum", point.get("starNum"));
                item.addProperty("titleCount", count);
                item.addProperty("doTitleCount", titlesUnder(state, done, point.get("id").getAsString(), exportable).size());
                JsonObject last = lastOnPoint(state, user, point.get("id").getAsString());
                item.addProperty("lastDoStatus", last != null ? last.get("status").getAsInt() : -1);
                if (last != null) {
                    item.add("lastDoUserPaperId", last.get("userPaperId"));
                }
                JsonArray children = pointTree(state, subId, point.get("id").getAsString(), set, done, exportable, user);
                item.addProperty("childCount", children.size());
                item.add("childPoints", children);
                tree.add(item);
            }
        }
        return tree;
    }

    /**
     * The wrong-question book's and favourites' exam points (type CT or SC) of the user: the subject's point tree
     * (table qbank_points) with the count of the set's questions under each point, exportable ones
     * only in export mode (isFilter 1). The PDF export of chosen points keeps their exportable wrong
     * questions (table qbank_exports): none is an error, over 300 code -1, else a file to download,
     * a PDF with a line per question built when it is fetched. The exam-point practice's list (papers/points) is the
     * subject's point tree below pointId with its questions under each point, those of them the user answered and the
     * user's last practice of the point (lastDoStatus, -1 for none).
     */
    private static LocalServer registerPoints(LocalServer server) {
        return server
                .on("POST", "/titles/statistic", (request, state) -> {
                    JsonObject query = body(request);
                    boolean filter = query.has("isFilter") && query.get("isFilter").getAsInt() == 1;
                    synchronized (state) {
                        List<JsonObject> set = setOf(state, "SC".equals(query.get("type").getAsString()) ? "qbank_collect" : "qbank_wrong",
                                user(request), query.get("subId").getAsString(), 0);
                        return reply(200, pointTree(state, query.get("subId").getAsString(),
                                query.has("pointId") ? query.get("pointId").getAsString() : "0", set, set, filter, user(request)));
                    }
                })
                .on("POST", "/papers/points", (request, state) -> {
                    JsonObject query = body(request);
                    String subId = query.get("subId").getAsString();
                    java.util.Set<String> answered = new java.util.HashSet<>();
                    List<JsonObject> titles = new java.util.ArrayList<>();
                    List<JsonObject> done = new java.util.ArrayList<>();
                    synchronized (state) {
                        for (JsonObject userPaper : userPapers(state, user(request), subId)) {
                            answered.addAll(userPaper.getAsJsonObject("answers").keySet());
                        }
                        for (JsonObject paper : state.table("qbank_papers")) {
                            if (paper.has("subId") && paper.get("subId").getAsString().equals(subId) && !built(paper)) {
                                for (JsonElement title : paper.getAsJsonArray("titles")) {
                                    titles.add(title.getAsJsonObject());
                                    if (answered.contains(title.getAsJsonObject().get("titleId").getAsString())) {
                                        done.add(title.getAsJsonObject());
                                    }
                                }
                            }
                        }
                        return reply(200, pointTree(state, subId, query.get("pointId").getAsString(), titles, done, false, user(request)));
                    }
                })
                .on("POST", "/pdf", (request, state) -> {
                    JsonObject query = body(request);
                    JsonArray lines = new JsonArray();
                    synchronized (state) {
                        for (String point : query.get("pointIds").getAsString().split(",")) {
                            for (JsonObject title : titlesUnder(state, setOf(state, "qbank_wrong", user(request), subjectOf(query), 0), point, true)) {
                                lines.add((lines.size() + 1) + ". " + title.get("des").getAsString());
                            }
                        }
                        if (lines.size() == 0) {
                            return reply(404, null);
                        }
                        JsonObject result = new JsonObject();
                        result.addProperty("code", lines.size() > 300 ? -1 : 1);
                        if (lines.size() <= 300) {
                            JsonObject export = new JsonObject();
                            export.addProperty("id", String.valueOf(state.table("qbank_exports").size() + 1));
                            export.add("lines", lines);
                            state.table("qbank_exports").add(export);
                            result.addProperty("name", "错题" + lines.size() + "道");
                            result.addProperty("url", request.url.resolve("/pdf/file?id=" + export.get("id").getAsString()).toString());
                            result.addProperty("startDateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                        }
                        return reply(200, result);
                    }
                })
                .on("GET", "/pdf/file", (request, state) -> {
                    JsonObject export = state.find("qbank_exports", "id", String.valueOf(request.param("id")));
                    if (export == null) {
                        return LocalServer.json(404, "{\"code\":404,\"msg\":\"not found\"}");
                    }
                    List<String> lines = new java.util.ArrayList<>();
                    for (JsonElement line : export.getAsJsonArray("lines")) {
                        lines.add(line.getAsString());
                    }
                    return MiscEndpoints.pdf(lines);
                });
    }

    /**
     * The subject's entries of one kind (only the one of the asked id, chapterId or specialId, when one is given); a list of
     * papers gets its papers with the number of their takers and the user's last paper of each.
     */
    private static JsonArray of(ServerState state, JsonObject query, String kind, String user) {
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (JsonObject entry : state.table("qbank_chapters")) {
                if (!entry.get("kind").getAsString().equals(kind) || !entry.get("subId").getAsString().equals(query.get("subId").getAsString())
                        || query.has("type") && entry.has("type") && query.get("type").getAsInt() != entry.get("type").getAsInt()
                        || query.has(kind + "Id") && !entry.get("id").getAsString().equals(query.get(kind + "Id").getAsString())) {
                    continue;
                }
                JsonObject item = entry.deepCopy();
                if (entry.has("paperIds")) {
                    JsonArray papers = new JsonArray();
                    for (JsonElement id : item.remove("paperIds").getAsJsonArray()) {
                        JsonObject paper = state.find("qbank_papers", "id", id.getAsString());
                        JsonObject vo = new JsonObject();
                        vo.add("id", paper.get("id"));
                        vo.add("name", paper.get("name"));
                        vo.add("difficulty", paper.get("difficulty"));
                        vo.addProperty("lastDoStatus", -1);
                        java.util.Set<String> takers = new java.util.HashSet<>();
                        for (JsonElement userPaper : state.rows("qbank_user_papers", "paperId", id.getAsString())) {
                            if (userPaper.getAsJsonObject().get("status").getAsInt() != -1) {
                                takers.add(userPaper.getAsJsonObject().get("userId").getAsString());
                            }
                        }
                        vo.addProperty("doCountString", takers.size() + "人做过");
                        vo.addProperty("doCount", takers.size());
                        for (JsonObject userPaper : userPapers(state, user, null)) {
                            if (userPaper.get("paperId").getAsString().equals(id.getAsString())) {
                                vo.add("lastDoStatus", userPaper.get("status"));
                                vo.add("lastDoUserPaperId", userPaper.get("userPaperId"));
                                if (userPaper.has("rightCount")) {
                                    vo.addProperty("lastAccuracy", rate(userPaper, paper.getAsJsonArray("titles").size()));
                                }
                            }
                        }
                        papers.add(vo);
                    }
                    item.add("paperList", papers);
                }
                list.add(item);
            }
        }
        return list;
    }

    /** The wrong set (mold CT) or the collected questions (mold SC). */
    private static String tableOf(JsonObject query) {
        return query.has("mold") && "SC".equals(query.get("mold").getAsString()) ? "qbank_collect" : "qbank_wrong";
    }

    /** The user the request names (the userId header the app's client adds); 0 while nobody is signed in. */
    private static String user(ServerRequest request) {
        String user = request.header("userId");
        return user != null ? user : "0";
    }

    /** The subject a book's request names (subId, or its id), or null. */
    private static String subjectOf(JsonObject query) {
        return query.has("subId") ? query.get("subId").getAsString() : query.has("id") && !query.get("id").isJsonNull() ? query.get("id").getAsString() : null;
    }

    /** The user's questions of the set the request names, in its subject, of its paper source when a type above 0 is given. */
    private static List<JsonObject> setOf(ServerState state, JsonObject query, String user) {
        return setOf(state, tableOf(query), user, subjectOf(query),
                query.has("type") && !query.get("type").isJsonNull() ? query.get("type").getAsInt() : 0);
    }

    /** The user's questions of a set (table qbank_wrong or qbank_collect) in a subject (null: every one), of one paper source (type above 0). */
    private static List<JsonObject> setOf(ServerState state, String table, String user, String subId, int type) {
        List<JsonObject> set = new java.util.ArrayList<>();
        for (JsonObject title : state.table(table)) {
            if (title.get("userId").getAsString().equals(user) && (subId == null || title.get("subId").getAsString().equals(subId))
                    && (type <= 0 || title.has("type") && title.get("type").getAsInt() == type)) {
                set.add(title);
            }
        }
        return set;
    }

    /** The question of this id in a set, or null. */
    private static JsonObject held(List<JsonObject> set, long titleId) {
        for (JsonObject title : set) {
            if (title.get("titleId").getAsLong() == titleId) {
                return title;
            }
        }
        return null;
    }

    /** A copy of the question of this id from the paper that holds it, with the paper's subject; null when none does. */
    private static JsonObject titleOf(ServerState state, long titleId) {
        for (JsonObject paper : state.table("qbank_papers")) {
            JsonObject title = standard(paper, titleId);
            if (title != null) {
                JsonObject copy = title.deepCopy();
                copy.add("subId", paper.get("subId"));
                copy.add("typeName", paper.get("typeName"));
                return copy;
            }
        }
        return null;
    }

    /** The user's own user paper of this id, or null. */
    private static JsonObject userPaper(ServerState state, String userPaperId, String user) {
        JsonObject userPaper = state.find("qbank_user_papers", "userPaperId", userPaperId);
        return userPaper != null && userPaper.get("userId").getAsString().equals(user) ? userPaper : null;
    }

    /** The user's user papers on the papers of a subject (null: every one). */
    private static List<JsonObject> userPapers(ServerState state, String user, String subId) {
        List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject userPaper : state.table("qbank_user_papers")) {
            JsonObject paper = state.find("qbank_papers", "id", userPaper.get("paperId").getAsString());
            if (userPaper.get("userId").getAsString().equals(user) && (subId == null || paper.get("subId").getAsString().equals(subId))) {
                mine.add(userPaper);
            }
        }
        return mine;
    }

    /**
     * Fast training's paper (刷刷题) of the subject: the one of the user's fast training still open, else a
     * new paper (qbank_papers, marked fast) of all the subject's questions in the order of its papers.
     */
    private static JsonObject fast(ServerState state, String subId, String user) {
        for (JsonObject userPaper : userPapers(state, user, subId)) {
            JsonObject paper = state.find("qbank_papers", "id", userPaper.get("paperId").getAsString());
            if (paper.has("fast") && userPaper.get("status").getAsInt() != 100) {
                return paper;
            }
        }
        JsonArray titles = new JsonArray();
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (JsonObject paper : state.table("qbank_papers")) {
            if (paper.get("subId").getAsString().equals(subId) && !built(paper)) {
                for (JsonElement title : paper.getAsJsonArray("titles")) {
                    titles.add(title.deepCopy());
                }
                names.add(paper.get("typeName").getAsString());
            }
        }
        if (titles.size() == 0) {
            return null;
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("subId", subId);
        paper.addProperty("fast", true);
        paper.addProperty("name", "刷刷题");
        return made(state, paper, names, titles);
    }

    /**
     * An exam point's practice paper (考点练习, source 21): the one made for the point before, else a new paper
     * (qbank_papers, marked point) of the subject's questions under the point, in the order of its papers; null when none is.
     */
    private static JsonObject point(ServerState state, String pointId) {
        for (JsonObject paper : state.table("qbank_papers")) {
            if (paper.has("point") && paper.get("point").getAsString().equals(pointId)) {
                return paper;
            }
        }
        JsonObject point = state.find("qbank_points", "id", pointId);
        JsonArray titles = new JsonArray();
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (JsonObject paper : state.table("qbank_papers")) {
            if (point != null && paper.get("subId").getAsString().equals(point.get("subId").getAsString()) && !built(paper)) {
                List<JsonObject> all = new java.util.ArrayList<>();
                for (JsonElement title : paper.getAsJsonArray("titles")) {
                    all.add(title.getAsJsonObject());
                }
                for (JsonObject title : titlesUnder(state, all, pointId, false)) {
                    titles.add(title.deepCopy());
                    names.add(paper.get("typeName").getAsString());
                }
            }
        }
        if (titles.size() == 0) {
            return null;
        }
        JsonObject paper = new JsonObject();
        paper.add("subId", point.get("subId"));
        paper.addProperty("point", pointId);
        paper.add("name", point.get("name"));
        return made(state, paper, names, titles);
    }

    /** The user's last user paper on an exam point's practice paper, or null. */
    private static JsonObject lastOnPoint(ServerState state, String user, String pointId) {
        JsonObject last = null;
        for (JsonObject userPaper : userPapers(state, user, null)) {
            JsonObject paper = state.find("qbank_papers", "id", userPaper.get("paperId").getAsString());
            if (paper.has("point") && paper.get("point").getAsString().equals(pointId)) {
                last = userPaper;
            }
        }
        return last;
    }

    /**
     * Keeps a paper the server made (see built) with its questions and their types' names, under a numeric id, as the records read it,
     * and with the difficulty of the papers its questions come from (their mean over its questions, of the papers that have one).
     */
    private static JsonObject made(ServerState state, JsonObject paper, Iterable<String> names, JsonArray titles) {
        double difficulty = 0;
        int rated = 0;
        for (JsonElement title : titles) {
            for (JsonObject source : state.table("qbank_papers")) {
                if (!built(source) && source.has("difficulty") && standard(source, title.getAsJsonObject().get("titleId").getAsLong()) != null) {
                    difficulty += source.get("difficulty").getAsDouble();
                    rated++;
                }
            }
        }
        paper.addProperty("difficulty", rated == 0 ? 0 : Math.round(difficulty * 10 / rated) / 10.0);
        paper.addProperty("id", String.valueOf(1000 + state.table("qbank_papers").size()));
        paper.addProperty("typeName", String.join("、", names));
        paper.add("titles", titles);
        state.table("qbank_papers").add(paper);
        return paper;
    }

    /** A paper the server made (topic training, fast training, an exam point's practice) rather than one of the subject's own. */
    private static boolean built(JsonObject paper) {
        return paper.has("txjx") || paper.has("fast") || paper.has("point");
    }

    /** A question of the user's wrong set answered once more: its count of answers and, answered wrongly, of wrong ones and when. */
    private static void answered(JsonObject entry, boolean right) {
        entry.addProperty("doCount", (entry.has("doCount") ? entry.get("doCount").getAsInt() : 0) + 1);
        if (!right) {
            entry.addProperty("errorCount", (entry.has("errorCount") ? entry.get("errorCount").getAsInt() : 0) + 1);
            entry.addProperty("didTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        }
    }

    /** A self-judged answer (isRight) counts as given; any other one is right when it is the standard answer. */
    private static boolean isRight(JsonObject title, JsonObject given) {
        if (given.has("isRight") && !given.get("isRight").isJsonNull()) {
            return given.get("isRight").getAsInt() == 1;
        }
        return title.get("answers").equals(given.get("answers"));
    }

    /**
     * The user's counts for a question (doCount, errorCount and didTime, the time of the last wrong answer): as the wrong set keeps them,
     * or the favourites when only they hold it, else counted from the user's handed-in papers that answered it.
     */
    private static JsonObject counts(ServerState state, String user, long titleId) {
        JsonObject kept = held(setOf(state, "qbank_wrong", user, null, 0), titleId);
        kept = kept != null ? kept : held(setOf(state, "qbank_collect", user, null, 0), titleId);
        JsonObject counts = new JsonObject();
        if (kept != null) {
            for (String key : new String[]{"doCount", "errorCount", "didTime"}) {
                if (kept.has(key)) {
                    counts.add(key, kept.get(key));
                }
            }
            return counts;
        }
        int done = 0;
        int wrong = 0;
        long last = 0;
        for (JsonObject userPaper : userPapers(state, user, null)) {
            JsonObject answer = userPaper.getAsJsonObject("answers").getAsJsonObject(String.valueOf(titleId));
            if (answer != null && userPaper.get("status").getAsInt() == 100) {
                done++;
                wrong += answer.get("status").getAsInt() == 0 ? 1 : 0;
                last = answer.get("status").getAsInt() == 0 ? Math.max(last, userPaper.get("recordTime").getAsLong()) : last;
            }
        }
        counts.addProperty("doCount", done);
        counts.addProperty("errorCount", wrong);
        if (last > 0) {
            counts.addProperty("didTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(last)));
        }
        return counts;
    }

    /**
     * The paper with the user paper's state and answers, its questions in one type, each with the user's counts for it (see counts);
     * its time, the time used so far, score and each part's score ("type,score").
     */
    private static JsonObject paperOf(ServerState state, JsonObject paper, JsonObject userPaper) {
        JsonObject answers = userPaper.getAsJsonObject("answers");
        JsonArray titles = new JsonArray();
        List<JsonObject> collected = setOf(state, "qbank_collect", userPaper.get("userId").getAsString(), null, 0);
        double score = 0;
        for (JsonElement element : paper.getAsJsonArray("titles")) {
            JsonObject title = element.getAsJsonObject().deepCopy();
            JsonObject answer = answers.getAsJsonObject(title.get("titleId").getAsString());
            title.add("userAnswers", answer != null ? answer.get("answers") : new JsonArray());
            title.addProperty("status", answer != null ? answer.get("status").getAsInt() : -1);
            title.addProperty("hadCollected", held(collected, title.get("titleId").getAsLong()) != null ? 1 : 0);
            JsonObject counts = counts(state, userPaper.get("userId").getAsString(), title.get("titleId").getAsLong());
            title.add("doCount", counts.get("doCount"));
            title.add("errorCount", counts.get("errorCount"));
            score += title.has("score") ? title.get("score").getAsDouble() : 0;
            titles.add(title);
        }
        JsonObject type = new JsonObject();
        type.add("typeName", paper.get("typeName"));
        type.add("titles", titles);
        JsonArray types = new JsonArray();
        types.add(type);
        JsonObject result = new JsonObject();
        result.add("name", paper.get("name"));
        result.add("status", userPaper.get("status"));
        result.add("userPaperId", userPaper.get("userPaperId"));
        if (userPaper.has("lastDoTitleId")) {
            result.add("lastDoTitleId", userPaper.get("lastDoTitleId"));
        }
        if (userPaper.has("useTime")) {
            result.add("useTime", userPaper.get("useTime"));
        }
        result.addProperty("totalCount", titles.size());
        result.addProperty("totalTime", paper.has("totalTime") ? paper.get("totalTime").getAsInt() : 0);
        result.addProperty("totalScore", score);
        JsonArray typeScore = new JsonArray();
        typeScore.add(paper.get("typeName").getAsString() + "," + new java.text.DecimalFormat("0.#").format(score));
        result.add("typeScore", typeScore);
        if (userPaper.has("errorCount")) {
            result.add("errorCount", userPaper.get("errorCount"));
        }
        result.add("titleTypes", types);
        return result;
    }

    /**
     * The report of a handed-in user paper: its counts and rate, the best and average rate of all
     * hand-ins of the paper, the share of other hand-ins it beats and its rank among them, the rates of
     * the last five, the paper's difficulty, the sheet's answering time, the point answered worst, the
     * mastery of the points its questions test (see mastery) and the number of those points, and its answer card.
     */
    private static JsonObject report(ServerState state, JsonObject userPaper) {
        JsonObject paper = state.find("qbank_papers", "id", userPaper.get("paperId").getAsString());
        int count = paper.getAsJsonArray("titles").size();
        double correct = rate(userPaper, count);
        double max = 0;
        double sum = 0;
        int beaten = 0;
        int ahead = 0;
        JsonArray history = new JsonArray();
        java.util.List<JsonObject> handedIn = new java.util.ArrayList<>();
        for (JsonObject other : state.table("qbank_user_papers")) {
            if (other.get("paperId").equals(userPaper.get("paperId")) && other.get("status").getAsInt() == 100) {
                handedIn.add(other);
            }
        }
        for (JsonObject other : handedIn) {
            double rate = rate(other, count);
            max = Math.max(max, rate);
            sum += rate;
            beaten += rate < correct ? 1 : 0;
            ahead += rate > correct ? 1 : 0;
            if (handedIn.indexOf(other) >= handedIn.size() - 5) {
                JsonObject point = new JsonObject();
                point.addProperty("correct", rate);
                history.add(point);
            }
        }
        JsonObject card = new JsonObject();
        card.add("typeName", paper.get("typeName"));
        card.add("sheets", paperOf(state, paper, userPaper).getAsJsonArray("titleTypes").get(0).getAsJsonObject().get("titles"));
        JsonArray sheet = new JsonArray();
        sheet.add(card);
        JsonObject report = new JsonObject();
        report.add("id", paper.get("id"));
        report.add("name", paper.get("name"));
        report.add("userPaperId", userPaper.get("userPaperId"));
        report.add("recordTime", userPaper.get("recordTime"));
        report.add("difficulty", paper.get("difficulty"));
        report.add("totleTime", userPaper.get("useTime"));
        report.addProperty("ranking", ahead + 1);
        report.addProperty("totleNum", handedIn.size());
        report.addProperty("count", count);
        report.add("rightCount", userPaper.get("rightCount"));
        report.add("errorCount", userPaper.get("errorCount"));
        report.addProperty("correct", correct);
        report.addProperty("score", 100);
        report.addProperty("maxCorrect", max);
        report.addProperty("avgCorrect", Math.round(sum * 10 / handedIn.size()) / 10.0);
        report.addProperty("overcome", handedIn.size() > 1 ? Math.round(beaten * 1000.0 / (handedIn.size() - 1)) / 10.0 : 0);
        report.add("correctArr", history);
        java.util.Set<String> tested = new java.util.HashSet<>();
        for (JsonElement title : paper.getAsJsonArray("titles")) {
            if (title.getAsJsonObject().has("pointId")) {
                tested.add(title.getAsJsonObject().get("pointId").getAsString());
            }
        }
        report.addProperty("pointCount", tested.size());
        report.add("pointInfos", mastery(state, userPaper, paper.get("subId").getAsString(), "0"));
        JsonObject weakest = weakest(state, paper, userPaper);
        if (weakest != null) {
            report.add("pointInfo", weakest);
        }
        report.add("answerSheetList", sheet);
        return report;
    }

    /**
     * The exam point that the user answered worst on a handed-in paper (易错考点): of the points of its wrongly answered
     * questions, the one with the lowest share of right answers among its questions on the paper, with that share and the
     * user's last practice of the point; null when no answer was wrong.
     */
    private static JsonObject weakest(ServerState state, JsonObject paper, JsonObject userPaper) {
        JsonObject weakest = null;
        JsonObject answers = userPaper.getAsJsonObject("answers");
        for (JsonElement wrong : paper.getAsJsonArray("titles")) {
            JsonObject answer = answers.getAsJsonObject(wrong.getAsJsonObject().get("titleId").getAsString());
            JsonObject point = wrong.getAsJsonObject().has("pointId") && answer != null && answer.get("status").getAsInt() == 0
                    ? state.find("qbank_points", "id", wrong.getAsJsonObject().get("pointId").getAsString()) : null;
            if (point == null) {
                continue;
            }
            int count = 0;
            int right = 0;
            for (JsonElement title : paper.getAsJsonArray("titles")) {
                if (title.getAsJsonObject().has("pointId") && title.getAsJsonObject().get("pointId").equals(point.get("id"))) {
                    JsonObject given = answers.getAsJsonObject(title.getAsJsonObject().get("titleId").getAsString());
                    count++;
                    right += given != null && given.get("status").getAsInt() == 1 ? 1 : 0;
                }
            }
            double accuracy = Math.round(right * 1000.0 / count) / 10.0;
            if (weakest == null || accuracy < weakest.get("accuracy").getAsDouble()) {
                JsonObject last = lastOnPoint(state, userPaper.get("userId").getAsString(), point.get("id").getAsString());
                weakest = new JsonObject();
                weakest.add("id", point.get("id"));
                weakest.add("name", point.get("name"));
                weakest.addProperty("accuracy", accuracy);
                weakest.addProperty("lastDoStatus", last != null ? last.get("status").getAsInt() : -1);
                if (last != null) {
                    weakest.add("lastDoUserPaperId", last.get("userPaperId"));
                }
            }
        }
        return weakest;
    }

    /**
     * The mastery of the exam points on a handed-in paper (考点掌握): the subject's point tree (qbank_points) below parent, each
     * point with the paper's questions under it and those answered right (hasNumberMap), their share (accuracRate), and the
     * user's share on the point over the hand-ins before this one and with it (beforeAccuracRate, afterAccuracRate;
     * fluctuate 1 up, 0 level, -1 down); points with no question on the paper are left out.
     */
    private static JsonArray mastery(ServerState state, JsonObject userPaper, String subId, String parent) {
        JsonArray points = new JsonArray();
        for (JsonObject point : state.table("qbank_points")) {
            String id = point.get("id").getAsString();
            int[] here = point.get("subId").getAsString().equals(subId) && point.get("parentId").getAsString().equals(parent)
                    ? tally(state, userPaper, id) : new int[]{0, 0};
            if (here[0] == 0) {
                continue;
            }
            int[] before = {0, 0};
            for (JsonObject other : userPapers(state, userPaper.get("userId").getAsString(), subId)) {
                if (other.get("status").getAsInt() == 100 && other.get("recordTime").getAsLong() < userPaper.get("recordTime").getAsLong()) {
                    int[] then = tally(state, other, id);
                    before[0] += then[0];
                    before[1] += then[1];
                }
            }
            double earlier = share(before[1], before[0]);
            double after = share(before[1] + here[1], before[0] + here[0]);
            JsonObject numbers = new JsonObject();
            numbers.addProperty("totleCount", here[0]);
            numbers.addProperty("rightCount", here[1]);
            JsonObject item = new JsonObject();
            item.add("pointName", point.get("name"));
            item.add("hasNumberMap", numbers);
            item.addProperty("accuracRate", share(here[1], here[0]));
            item.addProperty("beforeAccuracRate", earlier);
            item.addProperty("afterAccuracRate", after);
            item.addProperty("fluctuate", (int) Math.signum(after - earlier));
            item.add("children", mastery(state, userPaper, subId, id));
            points.add(item);
        }
        return points;
    }

    /** The questions of a user paper's paper under an exam point, and those of them that the user paper answered right. */
    private static int[] tally(ServerState state, JsonObject userPaper, String pointId) {
        List<JsonObject> titles = new java.util.ArrayList<>();
        for (JsonElement title : state.find("qbank_papers", "id", userPaper.get("paperId").getAsString()).getAsJsonArray("titles")) {
            titles.add(title.getAsJsonObject());
        }
        int right = 0;
        List<JsonObject> under = titlesUnder(state, titles, pointId, false);
        for (JsonObject title : under) {
            JsonObject answer = userPaper.getAsJsonObject("answers").getAsJsonObject(title.get("titleId").getAsString());
            right += answer != null && answer.get("status").getAsInt() == 1 ? 1 : 0;
        }
        return new int[]{under.size(), right};
    }

    /** A share of right answers in percent, to one decimal; 0 of none. */
    private static double share(int right, int count) {
        return count == 0 ? 0 : Math.round(right * 1000.0 / count) / 10.0;
    }

    /** The share of right answers in percent, to one decimal. */
    private static double rate(JsonObject userPaper, int count) {
        return share(userPaper.get("rightCount").getAsInt(), count);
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
