/*
 * Part of the local replacement of the app's own servers: the ai-class endpoints. The user's classes
 * are the records of the ai_classes table (seeded from data/ai_classes.json) with the user's id; a
 * class is past once its student stop time lies before the request's time. A class's wrong questions
 * ("CT") and favourites are the records of the ai_class_work_collect table (one per course, seeded
 * from data/ai_class_work_collect.json), listed by chapter; the export list keeps only the courses
 * with questions that can be exported. A class's short info is its ai_classes record (found by the
 * user and class student id), its extension entrance the user's ai_class_extensions record, and its
 * teacher dialogues the ai_class_dialogues records of the class and sku. A class's homework record
 * is the user's ai_class_homework records of the class, split into regular and AI homework; the
 * question-bank record is the user's ai_class_tiku_records of the sku, a page at a time. A course's
 * extra info (exam points of an AI course; asked by POST or, on the guarantee course page, by GET) is
 * its ai_course_extra_info record. Only an ended class can
 * be deleted (it leaves ai_classes); a class may be extended by a planner when its record says
 * fissionDelay; the user's pinned classes are the ai_class_tops records, the last pinned first; a
 * mock exam's play parameters are its ai_mock_play record. A class's study report is the user's
 * ai_class_reports record of the schedule, its total the sum of its study hours; the user's position
 * ranks that total among the class's reports (0: no report, unranked). A teacher dialogue's bookings
 * are the ai_class_subscribes records: its count, and whether the asking user booked it. A student's
 * watch records of class lessons are the ai_class_records records: an upload updates the record of
 * the same lesson when it is newer (or adds one), a download lists those updated after a time. A completed task (sharing a
 * report, ...) is kept in the completed_tasks table. The user's question-bank records are the
 * ai_user_tiku_records records, the user's class discussions the ai_class_bbs_records (20 a page).
 * The user's classes (classes/getClassList) are listed, by POST only the running or the past ones when
 * it names which, by GET (the courses' list) past ones too, whatever it names.
 * A class's chapters, with their courses, are its ai_class_chapters records; the other classes of
 * an ended class are the ai_class_periods records of the same class type but another class. A user
 * is a roll-fill student (1) when one of the user's classes says rollFill.
 */
package server;

import static server.Replies.fail;
import static server.Replies.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class AiClassEndpoints {

    public static LocalServer register(LocalServer server) {
        return server.on("POST", "/classes/getClassList", AiClassEndpoints::classList
        ).on("GET", "/classes/getClassList", AiClassEndpoints::classList
        ).on("POST", "/classes/getWrokCollect", (request, state) -> {
            String userId = request.param("userId");
            String auditClassId = request.param("auditClassId");
            String classId = auditClassId != null ? auditClassId : request.param("classId");
            String mold = request.param("mold");
            boolean filter = "1".equals(request.param("isFilter"));
            JsonArray chapters = new JsonArray();
            java.util.Map<Integer, JsonObject> byId = new java.util.HashMap<>();
            synchronized (state) {
                for (JsonElement element : state.rows("ai_class_work_collect", "userId", userId, "classId", classId, "mold", mold)) {
                    JsonObject record = element.getAsJsonObject();
                    if (filter && record.get("exportNumber").getAsInt() == 0) {
                        continue;
                    }
                    int chapterId = record.get("chapterId").getAsInt();
                    JsonObject chapter = byId.get(chapterId);
                    if (chapter == null) {
                        chapter = new JsonObject();
                        chapter.addProperty("chapterId", chapterId);
                        chapter.add("chapterName", record.get("chapterName"));
                        chapter.add("courseList", new JsonArray());
                        byId.put(chapterId, chapter);
                        chapters.add(chapter);
                    }
                    JsonObject course = new JsonObject();
                    for (String field : new String[]{"courseId", "courseUUID", "courseName", "testPaperId", "workNumber", "aiStatus"}) {
                        course.add(field, record.get(field));
                    }
                    chapter.getAsJsonArray("courseList").add(course);
                }
            }
            return ok(chapters);
        }).on("POST", "/classes/getClassShortInfo", (request, state) ->
                ok(findRecord(state, "ai_classes", request.param("userId"), request.param("classStudentId")))
        ).on("POST", "/classes/getExtensionEntrance", (request, state) ->
                ok(findRecord(state, "ai_class_extensions", request.param("userId"), request.param("classStudentId")))
        ).on("POST", "/classes/getFamousDialogueList", (request, state) -> {
            JsonArray dialogues = new JsonArray();
            synchronized (state) {
                for (JsonElement record : state.rows("ai_class_dialogues", "classId", request.param("classId"), "skuId", request.param("skuId"))) {
                    JsonObject dialogue = record.getAsJsonObject().deepCopy();
                    String id = dialogue.get("id").getAsString();
                    dialogue.addProperty("subscribCount", state.rows("ai_class_subscribes", "id", id).size());
                    dialogue.addProperty("subscribeStatus", state.find("ai_class_subscribes", "id", id, "userId", request.param("userId")) != null ? 1 : 0);
                    dialogues.add(dialogue);
                }
            }
            return ok(dialogues);
        }).on("POST", "/tiku/homework/list", (request, state) -> {
            JsonArray list = new JsonArray();
            JsonArray aiList = new JsonArray();
            for (JsonElement record : state.rows("ai_class_homework", "userId", request.param("userId"), "classId", request.param("classId"))) {
                (record.getAsJsonObject().get("ai").getAsBoolean() ? aiList : list).add(record);
            }
            JsonObject resInfo = new JsonObject();
            resInfo.add("list", list);
            resInfo.add("ailist", aiList);
            return ok(resInfo);
        }).on("POST", "/tiku/recordOfDoing", (request, state) -> {
            int limit = Integer.parseInt(request.param("limit"));
            int first = (Integer.parseInt(request.param("pageIndex")) - 1) * limit;
            JsonArray page = new JsonArray();
            int index = 0;
            for (JsonElement record : state.rows("ai_class_tiku_records", "userId", request.param("userId"), "skuId", request.param("skuId"))) {
                if (index++ >= first && page.size() < limit) {
                    page.add(record);
                }
            }
            return ok(page);
        }).on("POST", "/course/getCourseExtraInfo", AiClassEndpoints::courseExtraInfo
        ).on("GET", "/classes/course/extraInfo", AiClassEndpoints::courseExtraInfo
        ).on("POST", "/classes/delPastClass", (request, state) -> {
            synchronized (state) {
                for (JsonElement record : state.rows("ai_classes", "userId", request.param("userId"), "classStudentId", request.param("classStudentId"))) {
                    if (record.getAsJsonObject().get("classStudentStopTime").getAsLong() < System.currentTimeMillis()) {
                        state.table("ai_classes").remove(record.getAsJsonObject());
                        return ok(new com.google.gson.JsonPrimitive("true"));
                    }
                }
            }
            return fail("no past class");
        }).on("POST", "/classes/getSaleFissionDelay", (request, state) -> {
            JsonElement record = findRecord(state, "ai_classes", request.param("userId"), request.param("classStudentId"));
            boolean delay = record.isJsonObject() && record.getAsJsonObject().has("fissionDelay")
                    && record.getAsJsonObject().get("fissionDelay").getAsBoolean();
            return ok(new com.google.gson.JsonPrimitive(String.valueOf(delay)));
        }).on("POST", "/classes/saveTopStatus", (request, state) -> {
            String userId = request.param("userId");
            JsonArray ids = new JsonArray();
            synchronized (state) {
                java.util.List<JsonObject> tops = state.table("ai_class_tops");
                for (JsonObject top : tops) {
                    if (top.get("userId").getAsString().equals(userId)
                            && top.get("classStudentId").getAsString().equals(request.param("classStudentId"))) {
                        tops.remove(top);
                    }
                }
                if ("1".equals(request.param("topStatus"))) {
                    JsonObject top = new JsonObject();
                    top.addProperty("userId", Long.parseLong(userId));
                    top.addProperty("classStudentId", Integer.parseInt(request.param("classStudentId")));
                    tops.add(0, top);
                }
                for (JsonObject top : tops) {
                    if (top.get("userId").getAsString().equals(userId)) {
                        ids.add(top.get("classStudentId"));
                    }
                }
            }
            return ok(ids);
        }).on("POST", "/classes/classLearnReport", (request, state) -> {
            JsonObject record = state.find("ai_class_reports", "userId", request.param("userId"), "scheduleSerialNum", request.param("scheduleSerialNum"));
            if (record == null) {
                return fail("no report");
            }
            JsonObject report = record.deepCopy();
            report.addProperty("myTotalTime", totalTime(record));
            return ok(report);
        }).on("POST", "/classes/findUserPosition", (request, state) -> {
            JsonArray classmates = state.rows("ai_class_reports", "classId", request.param("classId"));
            JsonObject mine = state.find("ai_class_reports", "classId", request.param("classId"), "userId", request.param("userId"));
            long position = 0;
            if (mine != null) {
                position = 1;
                for (JsonElement other : classmates) {
                    if (totalTime(other.getAsJsonObject()) > totalTime(mine)) {
                        position++;
                    }
                }
            }
            return ok(new com.google.gson.JsonPrimitive(position));
        }).on("POST", "/classes/saveUserSubscribe", (request, state) -> {
            synchronized (state) {
                JsonObject booked = state.find("ai_class_subscribes", "id", request.param("id"), "userId", request.param("userId"));
                if ("0".equals(request.param("subStatus")) && booked == null) {
                    JsonObject booking = new JsonObject();
                    booking.addProperty("id", Integer.parseInt(request.param("id")));
                    booking.addProperty("userId", Long.parseLong(request.param("userId")));
                    state.table("ai_class_subscribes").add(booking);
                    return ok(new com.google.gson.JsonPrimitive("true"));
                }
                if ("1".equals(request.param("subStatus")) && booked != null) {
                    state.table("ai_class_subscribes").remove(booked);
                    return ok(new com.google.gson.JsonPrimitive("true"));
                }
            }
            return fail("booking unchanged");
        }).on("POST", "/classRecord/upload", (request, state) -> {
            synchronized (state) {
                java.util.List<JsonObject> records = state.table("ai_class_records");
                for (JsonElement element : com.google.gson.JsonParser.parseString(request.param("result")).getAsJsonArray()) {
                    JsonObject upload = element.getAsJsonObject();
                    JsonObject record = null;
                    for (JsonObject known : records) {
                        if (sameLesson(known, upload)) {
                            record = known;
                        }
                    }
                    if (record == null) {
                        record = new JsonObject();
                        for (String field : new String[]{"studentId", "classId", "classScheduleCourseId", "type"}) {
                            record.add(field, upload.get(field));
                        }
                        records.add(record);
                    }
                    if (!record.has("updateTime") || record.get("updateTime").getAsLong() <= upload.get("updateTime").getAsLong()) {
                        record.add("progress", upload.get("watchProgress"));
                        record.add("maxProgress", upload.get("maxProgress"));
                        record.add("videoLength", upload.get("videoLength"));
                        record.add("updateTime", upload.get("updateTime"));
                    }
                }
            }
            return ok(new com.google.gson.JsonPrimitive("true"));
        }).on("POST", "/classRecord/download", (request, state) -> {
            long since = Long.parseLong(request.param("time"));
            JsonArray newer = new JsonArray();
            for (JsonElement record : state.rows("ai_class_records", "studentId", request.param("studentId"))) {
                if (record.getAsJsonObject().get("updateTime").getAsLong() > since) {
                    newer.add(record);
                }
            }
            return ok(newer);
        }).on("POST", "/tiku/userRecords", (request, state) -> ok(state.rows("ai_user_tiku_records", "userId", request.param("userId")))
        ).on("POST", "/bbs/classRecords", (request, state) -> {
            JsonArray mine = state.rows("ai_class_bbs_records", "userId", request.param("userId"));
            JsonArray page = new JsonArray();
            int first = Integer.parseInt(request.param("pageIndex")) * 20;
            for (int i = first; i < Math.min(mine.size(), first + 20); i++) {
                page.add(mine.get(i));
            }
            return ok(page);
        }).on("POST", "/classes/getChapterList", (request, state) -> ok(state.rows("ai_class_chapters", "classId", request.param("classId")))
        ).on("POST", "/classes/getOtherClassList", (request, state) -> {
            JsonArray classes = new JsonArray();
            synchronized (state) {
                for (JsonObject record : state.table("ai_class_periods")) {
                    if (record.get("classTypeId").getAsString().equals(request.param("classTypeId"))
                            && !record.get("classId").getAsString().equals(request.param("classId"))) {
                        classes.add(record);
                    }
                }
            }
            return ok(classes);
        }).on("POST", "/classes/getMockplay", (request, state) -> {
            JsonObject mock = state.find("ai_mock_play", "id", request.param("courseId"));
            return mock == null ? fail("no mock") : ok(mock);
        }).on("POST", "/classes/getRollFill", (request, state) -> {
            boolean rollFill = false;
            for (JsonElement record : state.rows("ai_classes", "userId", request.param("userId"))) {
                rollFill |= record.getAsJsonObject().has("rollFill") && record.getAsJsonObject().get("rollFill").getAsBoolean();
            }
            return ok(new com.google.gson.JsonPrimitive(rollFill ? 1 : 0));
        });
    }

    /** A course's extra info (table ai_course_extra_info); state 1 when there is none. */
    private static okhttp3.mockwebserver.MockResponse courseExtraInfo(ServerRequest request, ServerState state) {
        JsonObject info = state.find("ai_course_extra_info", "courseId", request.param("courseId"));
        return info == null ? fail("no course") : ok(info);
    }

    /** The user's classes (POST: the running ones, or the past ones, when past names which). */
    private static okhttp3.mockwebserver.MockResponse classList(ServerRequest request, ServerState state) {
        String past = "POST".equals(request.method) ? request.param("past") : null;
        long now = System.currentTimeMillis();
        JsonArray classes = new JsonArray();
        for (JsonElement record : state.rows("ai_classes", "userId", request.param("userId"))) {
            boolean ended = record.getAsJsonObject().get("classStudentStopTime").getAsLong() < now;
            if (past == null || Boolean.parseBoolean(past) == ended) {
                classes.add(record);
            }
        }
        JsonObject resInfo = new JsonObject();
        resInfo.add("classList", classes);
        return ok(resInfo);
    }

    /** Two watch records of the same lesson of the same student (and kind: live, replay, ...). */
    private static boolean sameLesson(JsonObject one, JsonObject other) {
        for (String field : new String[]{"studentId", "classId", "classScheduleCourseId", "type"}) {
            if (!one.get(field).getAsString().equals(other.get(field).getAsString())) {
                return false;
            }
        }
        return true;
    }

    /** A report's study hours: live, replay, video and audio courses, homework, question bank and free video. */
    private static float totalTime(JsonObject report) {
        float total = 0;
        for (String field : new String[]{"myLRequiredCoursesTime", "myRRequiredCoursesTime", "myVRequiredCoursesTime",
                "myMRequiredCoursesTime", "myHomeTime", "myTikuTime", "myFreeVideoTime"}) {
            total += report.get(field).getAsFloat();
        }
        return total;
    }

    /** The user's record of a table for a class student id; no resInfo when there is none. */
    private static com.google.gson.JsonElement findRecord(ServerState state, String table, String userId, String classStudentId) {
        JsonObject record = state.find(table, "userId", userId, "classStudentId", classStudentId);
        return record != null ? record : com.google.gson.JsonNull.INSTANCE;
    }
}
