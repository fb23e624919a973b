package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdanix.qbank.bean.home.HomeSubjectEntity;
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The question-bank home's data: the subjects of the sku and the user's figures for a subject,
 * and the maintenance window the server reports instead while it is down.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankHomeJobTest {

    private final MockWebServer server = new MockWebServer();
    private boolean maintaining;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestLine().split(" ")[1];
                JsonObject body = new Gson().fromJson(request.getBody().readUtf8(), JsonObject.class);
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 200);
                if (path.endsWith("/subject/list")) {
                    JsonArray subjects = new JsonArray();
                    long sku = body.get("skuId").getAsLong();
                    for (int i = 1; i <= 2; i++) {
                        JsonObject subject = new JsonObject();
                        subject.addProperty("id", sku * 10 + i);
                        subject.addProperty("subName", "科目" + i);
                        subjects.add(subject);
                    }
                    reply.add("result", subjects);
                } else if (path.endsWith("/subject/userinfo") && maintaining) {
                    JsonObject window = new JsonObject();
                    window.addProperty("startTime", "22:00");
                    window.addProperty("endTime", "23:00");
                    reply.addProperty("code", 550);
                    reply.addProperty("msg", "维护中");
                    reply.add("result", window);
                } else if (path.endsWith("/subject/userinfo")) {
                    JsonObject info = new JsonObject();
                    info.addProperty("doTitleCount", body.get("subId").getAsLong() == 31 ? 12 : 0);
                    info.addProperty("accuracy", 75.0);
                    reply.add("result", info);
                } else {
                    reply.addProperty("code", 404);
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

    @Test
    public void homeShowsTheSkusSubjectsAndTheUsersFigures() {
        QbankHomeViewModel viewModel = new QbankHomeViewModel();
        viewModel.requestSubjectList(3, true);
        List<HomeSubjectEntity> subjects = viewModel.getQbankRequestSubjectLiveData().getValue();
        assertEquals(2, subjects.size());
        assertEquals(31, subjects.get(0).getId());
        assertEquals("科目1", subjects.get(0).getSubName());

        viewModel.requestUserInfo(3, subjects.get(0).getId());
        assertEquals(12, viewModel.getQbankRequestUserInfoData().getValue().getDoTitleCount());
    }

    @Test
    public void maintenanceShowsItsWindowInsteadOfTheFigures() {
        maintaining = true;
        QbankHomeViewModel viewModel = new QbankHomeViewModel();
        viewModel.requestUserInfo(3, 31);
        assertEquals("22:00~23:00", viewModel.getQbankRequestMaintainLivaData().getValue());
        assertNull(viewModel.getQbankRequestUserInfoData().getValue());
    }
}
