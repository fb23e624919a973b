package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.net.BaseModelObserver;
import com.evdanix.qbank.net.ResponseState;
import com.evdanix.qbank.ui.answer.model.AnswerPaperModel;
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel;
import com.evdanix.qbank.utils.QbankJudgeUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Answering against a small question-bank server that holds the standard answers and grades what
 * is submitted: an exam paper is loaded, answered, checked before submitting and graded; wrong-
 * question practice loads the wrong set and removes a question from it.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankAnswerJobTest {

    private final MockWebServer server = new MockWebServer();
    /** Standard answers of paper 5 and of the wrong set, by titleId. */
    private final Map<Long, String> paper = new LinkedHashMap<>();
    private final Map<Long, String> wrongSet = new LinkedHashMap<>();

    @Before
    public void setUp() throws Exception {
        paper.put(1L, "A");
        paper.put(2L, "C");
        wrongSet.put(11L, "A");
        wrongSet.put(12L, "C");
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A proxied request carries the app's absolute URL in its request line.
                String path = request.getRequestLine().split(" ")[1];
                JsonObject body = new Gson().fromJson(request.getBody().readUtf8(), JsonObject.class);
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 200);
                if (path.endsWith("/titles/titles") && "5".equals(body.get("id").getAsString())) {
                    JsonObject type = new JsonObject();
                    type.addProperty("typeName", "单选题");
                    type.add("titles", titles(paper));
                    JsonArray types = new JsonArray();
                    types.add(type);
                    JsonObject result = new JsonObject();
                    result.addProperty("status", -1);
                    result.addProperty("userPaperId", "u5");
                    result.addProperty("totalCount", paper.size());
                    result.add("titleTypes", types);
                    reply.add("result", result);
                } else if (path.endsWith("/titles/submits") && "u5".equals(body.get("userPaperId").getAsString())) {
                    int wrong = 0;
                    for (JsonElement t : body.getAsJsonArray("titles")) {
                        JsonArray answers = t.getAsJsonObject().getAsJsonArray("answers");
                        String given = answers.size() > 0 ? answers.get(0).getAsString() : "";
                        if (!given.equals(paper.get(t.getAsJsonObject().get("titleId").getAsLong()))) {
                            wrong++;
                        }
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("status", 100);
                    result.addProperty("userPaperId", "u5");
                    result.addProperty("totalCount", paper.size());
                    result.addProperty("errorCount", wrong);
                    reply.add("result", result);
                } else if (path.endsWith("/subject/tools")) {
                    reply.add("result", new JsonArray());
                } else if (path.endsWith("/titles/do_titles") && "CT".equals(body.get("mold").getAsString())) {
                    JsonObject result = new JsonObject();
                    result.addProperty("titleCount", wrongSet.size());
                    result.add("titles", titles(wrongSet));
                    reply.add("result", result);
                } else if (path.endsWith("/titles/del")) {
                    wrongSet.remove(body.get("titleId").getAsLong());
                    reply.addProperty("result", "ok");
                } else {
                    reply.addProperty("code", 404);
                    reply.addProperty("msg", "no such endpoint");
                }
                return new MockResponse().setBody(reply.toString());
            }
        });
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    private static JsonArray titles(Map<Long, String> answers) {
        JsonArray titles = new JsonArray();
        for (Map.Entry<Long, String> e : answers.entrySet()) {
            JsonObject title = new JsonObject();
            title.addProperty("titleId", e.getKey());
            title.addProperty("typeModel", 1);
            title.addProperty("status", -1);
            JsonArray standard = new JsonArray();
            standard.add(e.getValue());
            title.add("answers", standard);
            titles.add(title);
        }
        return titles;
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** What the option list does when a choice is tapped: keep it and grade it. */
    private static void answer(TitleEntity title, String choice) {
        title.getUserAnswers().add(choice);
        title.setStatus(QbankJudgeUtil.INSTANCE.JudgeToDanXuan(title.getAnswers(), title.getUserAnswers()) ? 1 : 0);
    }

    @Test
    public void examPaperIsAnsweredCheckedAndGraded() {
        QbankAnswerViewModel viewModel = new QbankAnswerViewModel();
        viewModel.initParameters(new Intent().putExtra("QBANK_PAPER_SOURCE", 3).putExtra("QBANK_ID", "5"));
        viewModel.getPaper();
        ShadowLooper.idleMainLooper();

        List<TitleEntity> pages = viewModel.getMDataLiveData().getValue();
        // Exam mode opens with the type's header page and ends with the answer card page.
        assertEquals(-9L, pages.get(0).getTitleId());
        assertEquals(-8L, pages.get(3).getTitleId());
        answer(pages.get(1), "A");
        viewModel.submitBefore();
        ShadowLooper.idleMainLooper();
        assertEquals(2, (int) viewModel.getMDialogLiveData().getValue()); // not all answered

        answer(pages.get(2), "B");
        assertEquals(0, pages.get(2).getStatus());
        viewModel.submitBefore();
        ShadowLooper.idleMainLooper();
        assertEquals(3, (int) viewModel.getMDialogLiveData().getValue());

        viewModel.submit(1, true);
        ShadowLooper.idleMainLooper();
        PaperEntity graded = viewModel.getMSubmitLiveData().getValue();
        assertEquals(100, graded.getStatus());
        assertEquals(1, graded.getErrorCount());
    }

    private PaperEntity loadWrongSet(AnswerPaperModel model) {
        PaperEntity[] loaded = new PaperEntity[1];
        model.loadPaper(-100, "7", 0, 0, 0, null, null, 1, -1, -100, new BaseModelObserver<PaperEntity>() {
            @Override
            public void onResponse(ResponseState<PaperEntity> response) {
                if (response.getStatus() == ResponseState.SUCCESS) {
                    loaded[0] = response.getData();
                }
            }
        });
        return loaded[0];
    }

    @Test
    public void wrongQuestionPracticeLoadsTheSetAndRemovesAQuestion() {
        AnswerPaperModel model = new AnswerPaperModel();
        PaperEntity wrong = loadWrongSet(model);
        assertEquals(2, wrong.getTotalCount());
        TitleEntity first = wrong.getTitleTypes().get(0).getTitles().get(0);

        List<String> removed = new ArrayList<>();
        model.requestTitleSet("7", null, -100, first.getTitleId(), new BaseModelObserver<String>() {
            @Override
            public void onResponse(ResponseState<String> response) {
                if (response.getStatus() == ResponseState.SUCCESS) {
                    removed.add(response.getData());
                }
            }
        });
        assertEquals(1, removed.size());
        wrong = loadWrongSet(model);
        assertEquals(1, wrong.getTotalCount());
        assertEquals(12L, wrong.getTitleTypes().get(0).getTitles().get(0).getTitleId());
    }
}
