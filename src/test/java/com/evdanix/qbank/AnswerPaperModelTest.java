package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.net.BaseModelObserver;
import com.evdanix.qbank.net.ResponseState;
import com.evdanix.qbank.ui.answer.model.AnswerPaperModel;
import com.evdanix.qbank.utils.QbankJudgeUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Wrong-question practice: the wrong set is loaded from the (local) question-bank server as one
 * paper, a question is answered and graded, and removing a question takes it out of the set.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerPaperModelTest {

    private final MockWebServer server = new MockWebServer();
    /** The server's wrong set: titleId -> standard answer. */
    private final List<long[]> wrongSet = new ArrayList<>(Arrays.asList(new long[]{11, 'A'}, new long[]{12, 'C'}));

    @Before
    public void setUp() throws Exception {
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
                if (path.endsWith("/titles/do_titles") && "CT".equals(body.get("mold").getAsString())) {
                    JsonArray titles = new JsonArray();
                    for (long[] t : wrongSet) {
                        JsonObject title = new JsonObject();
                        title.addProperty("titleId", t[0]);
                        JsonArray answers = new JsonArray();
                        answers.add(String.valueOf((char) t[1]));
                        title.add("answers", answers);
                        titles.add(title);
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("titleCount", wrongSet.size());
                    result.add("titles", titles);
                    reply.add("result", result);
                } else if (path.endsWith("/titles/del")) {
                    wrongSet.removeIf(t -> t[0] == body.get("titleId").getAsLong());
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

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private PaperEntity loadWrongSet(AnswerPaperModel model) {
        PaperEntity[] paper = new PaperEntity[1];
        model.loadPaper(-100, "7", 0, 0, 0, null, null, 1, -1, -100, new BaseModelObserver<PaperEntity>() {
            @Override
            public void onResponse(ResponseState<PaperEntity> response) {
                if (response.getStatus() == ResponseState.SUCCESS) {
                    paper[0] = response.getData();
                }
            }
        });
        return paper[0];
    }

    @Test
    public void wrongQuestionPracticeLoadsGradesAndRemoves() {
        AnswerPaperModel model = new AnswerPaperModel();
        PaperEntity paper = loadWrongSet(model);
        assertEquals(2, paper.getTotalCount());
        TitleEntity first = paper.getTitleTypes().get(0).getTitles().get(0);
        first.getUserAnswers().add("A");
        assertTrue(QbankJudgeUtil.INSTANCE.JudgeToDanXuan(first.getAnswers(), first.getUserAnswers()));

        String[] removed = new String[1];
        model.requestTitleSet("7", null, -100, first.getTitleId(), new BaseModelObserver<String>() {
            @Override
            public void onResponse(ResponseState<String> response) {
                if (response.getStatus() == ResponseState.SUCCESS) {
                    removed[0] = response.getData();
                }
            }
        });
        assertEquals("ok", removed[0]);
        paper = loadWrongSet(model);
        assertEquals(1, paper.getTotalCount());
        assertEquals(12, paper.getTitleTypes().get(0).getTitles().get(0).getTitleId());
    }
}
