/*
 * Part of the local replacement of the app's own servers: the endpoints of the open-course and the
 * recruitment modules (OpenCourseApi, RestCoreApi.getExamQuery, RestRecruitApi) and of the three-in-one
 * card (ThreeInOneApi), answered from the tables open_classes, subscriptions, red_copywritings,
 * company_applications, dy_screen_pushes, dy_push_deliveries, three_topics, users and resume_modules;
 * the tasks a user completes (ReuseCoreApi.completeTasks) go to completed_tasks. The map files
 * (RestCoreApi.getMapVersion: 7937 the city table, 7938 the map json with the areas, jobs and the
 * option tables that the job list and the resume read) are the content of table maps, by type.
 */
package server;

import static server.Replies.fail;
import static server.Replies.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class MiscEndpoints {

    private MiscEndpoints() {
    }

    public static LocalServer register(LocalServer server) {
        server.on("GET", "/openclass/getOpenClasses", (request, state) -> openClasses(request, state, false, false));
        server.on("GET", "/openclass/getTypedOpenClasses", (request, state) -> openClasses(request, state, true, false));
        server.on("GET", "/openclass/getLatestClasses", (request, state) -> openClasses(request, state, false, true));
        server.on("GET", "/openclass/getTypedLatestClasses", (request, state) -> openClasses(request, state, true, true));
        server.on("POST", "/openclass/subscribe", MiscEndpoints::subscribe);
        server.on("GET", "/livePlay/getRedCopywritings", (request, state) -> {
            JsonArray texts = new JsonArray();
            for (JsonObject record : state.table("red_copywritings")) {
                texts.add(record.get("text"));
            }
            return ok(texts);
        });
        server.on("POST", "/task/completeTasks", MiscEndpoints::completeTask);
        server.on("POST", "/company/join", MiscEndpoints::joinCompany);
        server.on("GET", "/threeInOne/getDYScreenPush", MiscEndpoints::dyScreenPush);
        server.on("GET", "/threeInOne/getThreeTopic", MiscEndpoints::threeTopic);
        server.on("GET", "/threeInOne/getPersonNum", MiscEndpoints::personNum);
        server.on("POST", "/resume/saveModule", MiscEndpoints::saveResumeModule);
        server.on("POST", "/resume/deleteModule", MiscEndpoints::deleteResumeModule);
        server.on("GET", "/resume/getModule", MiscEndpoints::resumeModule);
        server.on("GET", "/resume/downloadPdf", MiscEndpoints::resumePdf);
        server.on("GET", "/recruit/getJobList", MiscEndpoints::jobList);
        server.on("GET", "/resume/getProgress", MiscEndpoints::resumeProgress);
        server.on("GET", "/map/getVersion", (request, state) -> {
            JsonObject map = state.find("maps", "type", String.valueOf(request.param("type")));
            if (map == null) {
                return fail("no map of type " + request.param("type"));
            }
            JsonObject version = new JsonObject();
            version.add("version", map.get("version"));
            version.addProperty("url", "map/file?type=" + map.get("type").getAsString());
            return ok(version);
        });
        server.on("GET", "/map/file", (request, state) -> {
            JsonObject map = state.find("maps", "type", String.valueOf(request.param("type")));
            return map == null ? LocalServer.json(404, "{}") : LocalServer.json(200, map.get("content").toString());
        });
        return server;
    }

    static int intParam(ServerRequest request, String name) {
        String value = request.param(name);
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The classes of the sku by start date; typed ones of app type 1 only; latest ones the first num not replayed. */
    private static MockResponse openClasses(ServerRequest request, ServerState state, boolean typed, boolean latest) {
        int skuId = intParam(request, "skuId");
        int userId = intParam(request, "userId");
        List<JsonObject> found = new ArrayList<>();
        synchronized (state) {
            for (JsonObject record : state.table("open_classes")) {
                if (record.get("skuId").getAsInt() != skuId
                        || typed && record.get("appType").getAsInt() != 1
                        || latest && record.get("states").getAsInt() == 2) {
                    continue;
                }
                JsonObject entity = record.deepCopy();
                int classId = record.get("id").getAsInt();
                entity.addProperty("subscribeNum", subscribeNum(state, record));
                entity.addProperty("state", subscription(state, classId, userId) != null ? 1 : 0);
                found.add(entity);
            }
        }
        found.sort(Comparator.comparingLong(entity -> entity.get("startDate").getAsLong()));
        if (latest) {
            found = found.subList(0, Math.min(found.size(), intParam(request, "num")));
        }
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return ok(list);
    }

    private static int subscribeNum(ServerState state, JsonObject openClass) {
        return openClass.get("subscribeNum").getAsInt() + state.rows("subscriptions", "classId", openClass.get("id").getAsString()).size();
    }

    private static JsonObject subscription(ServerState state, int classId, int userId) {
        return state.find("subscriptions", "classId", String.valueOf(classId), "userId", String.valueOf(userId));
    }

    /** type 0 books the class for the user, 1 cancels; answers the class's new count. */
    private static MockResponse completeTask(ServerRequest request, ServerState state) {
        int userId = intParam(request, "userId");
        if (userId <= 0) {
            return fail("请先登录");
        }
        JsonObject task = new JsonObject();
        task.addProperty("userId", userId);
        task.addProperty("type", intParam(request, "type"));
        task.addProperty("taskId", intParam(request, "taskId"));
        synchronized (state) {
            state.table("completed_tasks").add(task);
        }
        return ok(new JsonPrimitive("ok"));
    }

    private static MockResponse subscribe(ServerRequest request, ServerState state) {
        int classId = intParam(request, "classId");
        int userId = intParam(request, "userId");
        if (userId <= 0) {
            return fail("请先登录");
        }
        synchronized (state) {
            JsonObject openClass = state.find("open_classes", "id", String.valueOf(classId));
            if (openClass == null) {
                return fail("公开课不存在");
            }
            JsonObject existing = subscription(state, classId, userId);
            if (intParam(request, "type") == 0) {
                if (existing == null) {
                    JsonObject subscription = new JsonObject();
                    subscription.addProperty("classId", classId);
                    subscription.addProperty("userId", userId);
                    state.table("subscriptions").add(subscription);
                }
            } else if (existing != null) {
                state.table("subscriptions").remove(existing);
            }
            return ok(new JsonPrimitive(String.valueOf(subscribeNum(state, openClass))));
        }
    }

    /** A company applies to join: all fields given, an 11-digit mobile, each company once. */
    private static MockResponse joinCompany(ServerRequest request, ServerState state) {
        String company = request.param("companyName");
        String userName = request.param("userName");
        String mobile = request.param("mobile");
        if (company == null || company.trim().isEmpty() || userName == null || userName.trim().isEmpty()) {
            return fail("请填写公司名称和联系人");
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        synchronized (state) {
            if (state.find("company_applications", "companyName", company) != null) {
                return fail("该公司已提交过入驻申请");
            }
            JsonObject application = new JsonObject();
            application.addProperty("id", state.table("company_applications").size() + 1);
            application.addProperty("companyName", company);
            application.addProperty("userName", userName);
            application.addProperty("mobile", mobile);
            application.addProperty("source", intParam(request, "source"));
            state.table("company_applications").add(application);
            return ok(new JsonPrimitive(application.get("id").getAsString()));
        }
    }

    /** The newest post not yet pushed to the user, marked as pushed; resInfo null when none is left. */
    private static MockResponse dyScreenPush(ServerRequest request, ServerState state) {
        int userId = intParam(request, "userId");
        synchronized (state) {
            JsonObject newest = null;
            for (JsonObject push : state.table("dy_screen_pushes")) {
                boolean delivered = false;
                for (JsonObject delivery : state.table("dy_push_deliveries")) {
                    delivered |= delivery.get("pushId").getAsLong() == push.get("id").getAsLong()
                            && delivery.get("userId").getAsInt() == userId;
                }
                if (!delivered && (newest == null
                        || push.get("createTime").getAsLong() > newest.get("createTime").getAsLong())) {
                    newest = push;
                }
            }
            if (newest == null) {
                return ok(null);
            }
            JsonObject delivery = new JsonObject();
            delivery.addProperty("pushId", newest.get("id").getAsLong());
            delivery.addProperty("userId", userId);
            state.table("dy_push_deliveries").add(delivery);
            return ok(newest);
        }
    }

    /** Modules 1 (base info), 2 (job wanted) and 7 (self introduction) hold one entry per user; the others a list. */
    private static boolean singleEntry(int module) {
        return module == 1 || module == 2 || module == 7;
    }

    private static JsonObject resumeEntry(ServerState state, int userId, int module, int id) {
        for (JsonElement entry : state.rows("resume_modules", "userId", String.valueOf(userId), "module", String.valueOf(module))) {
            if (singleEntry(module) || entry.getAsJsonObject().get("id").getAsInt() == id) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /** Saves one module entry of the user's resume: id 0 adds a list entry, else the entry is replaced. */
    private static MockResponse saveResumeModule(ServerRequest request, ServerState state) {
        int userId = intParam(request, "userId");
        int module = intParam(request, "module");
        if (userId <= 0) {
            return fail("请先登录");
        }
        if (module < 1 || module > 7 || request.param("content") == null) {
            return fail("参数缺失");
        }
        JsonObject content = JsonParser.parseString(request.param("content")).getAsJsonObject();
        int id = content.has("id") ? content.get("id").getAsInt() : 0;
        synchronized (state) {
            JsonObject entry = id == 0 && !singleEntry(module) ? null : resumeEntry(state, userId, module, id);
            if (entry == null) {
                if (id == 0 || singleEntry(module)) {
                    int next = 1;
                    for (JsonObject other : state.table("resume_modules")) {
                        next = Math.max(next, other.get("id").getAsInt() + 1);
                    }
                    id = singleEntry(module) && id != 0 ? id : next;
                } else {
                    return fail("该条信息不存在");
                }
                entry = new JsonObject();
                entry.addProperty("userId", userId);
                entry.addProperty("module", module);
                state.table("resume_modules").add(entry);
            } else {
                id = entry.get("id").getAsInt();
            }
            content.addProperty("id", id);
            entry.addProperty("id", id);
            entry.add("content", content);
            return ok(new JsonPrimitive(String.valueOf(id)));
        }
    }

    /** How much of the user's resume is filled in: the percentage of the seven modules holding an entry. */
    private static MockResponse resumeProgress(ServerRequest request, ServerState state) {
        int userId = intParam(request, "userId");
        Set<Integer> filled = new HashSet<>();
        for (JsonElement entry : state.rows("resume_modules", "userId", String.valueOf(userId))) {
            filled.add(entry.getAsJsonObject().get("module").getAsInt());
        }
        return ok(new JsonPrimitive(filled.size() * 100 / 7));
    }

    /** The content of the user's entry of a one-entry module (1, 2, 7); no resInfo when nothing was saved. */
    /** The jobs published before the given time, newest first. */
    private static MockResponse jobList(ServerRequest request, ServerState state) {
        long time = Long.parseLong(request.param("time"));
        JsonArray jobs = new JsonArray();
        synchronized (state) {
            List<JsonObject> published = new ArrayList<>();
            for (JsonObject job : state.table("recruit_jobs")) {
                if (job.get("publishTime").getAsLong() < time) {
                    published.add(job);
                }
            }
            published.sort((a, b) -> Long.compare(b.get("publishTime").getAsLong(), a.get("publishTime").getAsLong()));
            published.forEach(jobs::add);
        }
        return ok(jobs);
    }

    private static MockResponse resumeModule(ServerRequest request, ServerState state) {
        int userId = intParam(request, "userId");
        if (userId <= 0) {
            return fail("请先登录");
        }
        synchronized (state) {
            JsonObject entry = resumeEntry(state, userId, intParam(request, "module"), 0);
            return ok(entry == null ? null : entry.get("content"));
        }
    }

    private static MockResponse deleteResumeModule(ServerRequest request, ServerState state) {
        int userId = intParam(request, "userId");
        if (userId <= 0) {
            return fail("请先登录");
        }
        JsonObject content = JsonParser.parseString(request.param("content")).getAsJsonObject();
        synchronized (state) {
            JsonObject entry = resumeEntry(state, userId, intParam(request, "module"), content.get("id").getAsInt());
            if (entry == null) {
                return fail("该条信息不存在");
            }
            state.table("resume_modules").remove(entry);
            return ok(new JsonPrimitive(entry.get("id").getAsString()));
        }
    }

    /** The user's resume as a one-page PDF, a line per saved entry; 404 when nothing was saved. */
    private static MockResponse resumePdf(ServerRequest request, ServerState state) {
        int userId = intParam(request, "userId");
        List<String> lines = new ArrayList<>();
        for (JsonElement entry : state.rows("resume_modules", "userId", String.valueOf(userId))) {
            lines.add("module " + entry.getAsJsonObject().get("module") + ": " + entry.getAsJsonObject().get("content"));
        }
        if (lines.isEmpty()) {
            return LocalServer.json(404, "{\"state\":1,\"stateInfo\":\"简历为空\"}");
        }
        return pdf(lines);
    }

    /** A one-page PDF with a line of Helvetica text per line. */
    static MockResponse pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 40 800 Td 14 TL");
        for (String line : lines) {
            text.append(" (").append(pdfText(line)).append(") '");
        }
        String stream = text.append(" ET").toString();
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return new MockResponse().setHeader("Content-Type", "application/pdf")
                .setBody(new Buffer().write(pdf.toString().getBytes(StandardCharsets.US_ASCII)));
    }

    /** Helvetica text: ( ) and \\ escaped, characters outside ASCII written as \\uXXXX. */
    private static String pdfText(String line) {
        StringBuilder out = new StringBuilder();
        for (char c : line.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 32 || c > 126) {
                out.append(String.format("\\\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** The newest topic of the card, its view counted; resInfo null when there is none. */
    /** The users preparing for the exam (all) and those who asked for a study plan at registering. */
    private static MockResponse personNum(ServerRequest request, ServerState state) {
        int users = 0;
        int plans = 0;
        synchronized (state) {
            for (JsonObject user : state.table("users")) {
                users++;
                if (user.has("studyPlan") && user.get("studyPlan").getAsBoolean()) {
                    plans++;
                }
            }
        }
        JsonObject nums = new JsonObject();
        nums.addProperty("developStudyPlanNum", plans);
        nums.addProperty("prepareForExamNum", users);
        return ok(nums);
    }

    private static MockResponse threeTopic(ServerRequest request, ServerState state) {
        synchronized (state) {
            JsonObject newest = null;
            for (JsonObject topic : state.table("three_topics")) {
                if (newest == null || topic.get("createTime").getAsLong() > newest.get("createTime").getAsLong()) {
                    newest = topic;
                }
            }
            if (newest != null) {
                newest.addProperty("viewNum", newest.get("viewNum").getAsInt() + 1);
            }
            return ok(newest == null ? null : newest.deepCopy());
        }
    }
}
