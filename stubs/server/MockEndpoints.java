/*
 * Part of the local replacement of the app's own servers: the KeTang server's mock-exam endpoints
 * (the app's KeTangApi) that the home and the mock-exam start call. The exams are the records of
 * table mock_exams: id, skuId, mockType (1 a mock exam, 2 a score estimate), the question bank's
 * paperId, classifyId, startTime and endTime (ms), limit (1 when the exam is limited) and the
 * pop-up's popUpsUrl. An exam is on while the server's clock lies between its start and its end.
 * The latest exams come with the asking user's last paper on the exam's paper (the question bank's
 * qbank_user_papers): its userPaperId and status as paperState, -1 while the user has none.
 */
package server;

import static server.Replies.okData;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class MockEndpoints {

    private MockEndpoints() {
    }

    public static void register(LocalServer server) {
        // the sku's state: mock 1 while a mock exam is on, estimate 1 while an estimate is on, and
        // mockLimit the limit of the one that is on
        server.on("POST", "/openMock/getState", (request, state) -> {
            JsonObject mock = current(state, request.param("skuId"), 1);
            JsonObject estimate = current(state, request.param("skuId"), 2);
            JsonObject on = mock != null ? mock : estimate;
            JsonObject data = new JsonObject();
            data.addProperty("mock", mock != null ? 1 : 0);
            data.addProperty("mockLimit", on != null ? on.get("limit").getAsInt() : 0);
            data.addProperty("estimate", estimate != null ? 1 : 0);
            return okData(data);
        });
        // the sku's mock exam and estimate that are on now, each null when none is
        server.on("POST", "/openMock/getLatestMockExam", (request, state) -> {
            JsonObject data = new JsonObject();
            data.add("mock", withUserPaper(state, current(state, request.param("skuId"), 1), request.param("userId")));
            data.add("estimate", withUserPaper(state, current(state, request.param("skuId"), 2), request.param("userId")));
            return okData(data);
        });
    }

    private static JsonObject withUserPaper(ServerState state, JsonObject exam, String user) {
        if (exam != null) {
            exam.addProperty("paperState", -1);
            for (JsonElement userPaper : state.rows("qbank_user_papers", "paperId", exam.get("paperId").getAsString(), "userId", user)) {
                exam.add("userPaperId", userPaper.getAsJsonObject().get("userPaperId"));
                exam.add("paperState", userPaper.getAsJsonObject().get("status"));
            }
        }
        return exam;
    }

    private static JsonObject current(ServerState state, String skuId, int mockType) {
        long now = System.currentTimeMillis();
        for (JsonElement element : state.rows("mock_exams", "skuId", skuId, "mockType", String.valueOf(mockType))) {
            JsonObject exam = element.getAsJsonObject();
            if (exam.get("startTime").getAsLong() <= now && now < exam.get("endTime").getAsLong()) {
                return exam.deepCopy();
            }
        }
        return null;
    }
}
