/*
 * setUp switches RxJava's io scheduler to trampoline so requests run on the calling thread, starts
 * a LocalServer, and seeds paper 91 with one single-choice question together with mock exam 61 for
 * sku 1. The exam runs from an hour before the test to an hour after it. mockEntry builds a fresh
 * host with HomeNewFragment, posts the subject choice, lays out the functions list and returns the
 * 模拟考 item. The signed-in test goes from the entry through the intro and the answering, hands in,
 * then taps the entry again and expects the report. tearDown finishes the last page, signs out,
 * closes the server and resets the RxJava plugins.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.QbankJob;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.qbank.ui.report.QbankModelTestActivity;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.event.SkuSelectEvent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The home's mock exam (模拟考) once the subject is chosen: signed in, a tap opens the question
 * bank's answering on the paper of the subject's mock exam that is on (the paper's parts first,
 * then its questions), and once handed in it reopens on its report; signed out, the login opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMockExamTest {

    private LocalServer server;
    private Application app;
    private FragmentActivity page;

    @Before
    public void setUp() throws Exception {
        // With io work on the trampoline, a request completes before idleMainLooper returns, so no
        // polling is needed.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // The window is now ±3,600,000 ms, one hour each way, so the exam is on whenever the test
        // runs.
        long now = System.currentTimeMillis();
        // The paper's one question has the correct answer C, which the test chooses.
        server.state().table("qbank_papers").add(JsonParser.parseString("{\"id\":\"91\",\"subId\":\"31\",\"name\":\"模考大赛一\","
                + "\"typeName\":\"单选题\",\"titles\":[{\"titleId\":911,\"typeModel\":1,\"des\":\"会计要素不包括\",\"answers\":[\"C\"],"
                + "\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"资产\"},{\"sortStr\":\"C\",\"optionContent\":\"现金\"}]}]}").getAsJsonObject());
        // paperId links the exam to the seeded paper 91.
        JsonObject exam = JsonParser.parseString("{\"id\":61,\"skuId\":1,\"mockType\":1,\"paperId\":\"91\",\"classifyId\":\"3\","
                + "\"limit\":0,\"popUpsUrl\":\"\"}").getAsJsonObject();
        exam.addProperty("startTime", now - 3600000);
        exam.addProperty("endTime", now + 3600000);
        server.state().table("mock_exams").add(exam);
    }

    @After
    public void tearDown() throws Exception {
        if (page != null) {
            page.finish();
        }
        MiscTestEnvironment.signIn(0);
        server.close();
        RxJavaPlugins.reset();
    }

    /** The home after the user chose subject 1, and its 模拟考 entry. */
    private View mockEntry() {
        // Each call builds a new host, and the second call replaces page, so tearDown finishes
        // only the last host.
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeNewFragment()).commitNow();
        EventBus.getDefault().post(new SkuSelectEvent(2, new Gson().fromJson("{\"sku\":1,\"skuName\":\"Accounting (junior)\","
                + "\"groupId\":1,\"subjectRelation\":[{\"subjectId\":\"11\",\"tikuSubjectId\":\"21\",\"subjectTypeName\":\"实务\"}]}",
                BigMainBean.class)));
        ShadowLooper.idleMainLooper();
        RecyclerView functions = page.findViewById(R.id.ssx_rv_home_functions);
        // The width is fixed at 1080 and the height left unspecified, so the list is measured tall
        // enough for every row to get a view.
        functions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        functions.layout(0, 0, 1080, functions.getMeasuredHeight());
        for (int i = 0; i < functions.getChildCount(); i++) {
            View item = functions.getChildAt(i);
            // The entry is found by its label because its position in the list is not fixed.
            if ("模拟考".contentEquals(((TextView) item.findViewById(R.id.ssx_tv_home_fun)).getText())) {
                return item;
            }
        }
        throw new AssertionError("no 模拟考 entry");
    }

    @Test
    public void signedInTheTapOpensTheMockPaperInAnsweringAndAHandedInOneItsReport() throws Exception {
        // Signed in, the tap opens the exam; the signed-out test expects the login screen instead.
        MiscTestEnvironment.signIn(7001);
        mockEntry().performClick();
        ShadowLooper.idleMainLooper();

        Intent toIntro = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankTypeIntroductionActivity.class.getName(), toIntro.getComponent().getClassName());
        QbankTypeIntroductionActivity intro = Robolectric.buildActivity(QbankTypeIntroductionActivity.class, toIntro).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("模考大赛一", ((TextView) intro.findViewById(com.evdanix.qbank.R.id.qbank_tv_t_title)).getText().toString());

        intro.findViewById(com.evdanix.qbank.R.id.qbank_tv_type_start).performClick();
        Intent toAnswer = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankAnswerActivity.class.getName(), toAnswer.getComponent().getClassName());
        // The mock type and exam id must match the seeded exam 61.
        assertEquals(1, toAnswer.getIntExtra("qbank_mock_type", -1));
        assertEquals(61L, toAnswer.getLongExtra("QBANK_EXAM_ID", -1));
        QbankAnswerActivity answering = Robolectric.buildActivity(QbankAnswerActivity.class, toAnswer).setup().get();
        ShadowLooper.idleMainLooper();
        // the exam's header page, then the paper's question
        assertEquals(911L, answering.mViewModel.getMTitles().get(1).getTitleId());

        QbankJob.choose(answering, 1, 1); // C
        QbankJob.handIn(answering.findViewById(com.evdanix.qbank.R.id.qbank_title_tv_submit));
        assertTrue(answering.isFinishing()); // the contest is on: no report yet

        // After the hand-in the same entry must open the report.
        mockEntry().performClick();
        ShadowLooper.idleMainLooper();
        Intent toReport = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankModelTestActivity.class.getName(), toReport.getComponent().getClassName());
        // The report is opened for the user paper that the answering just handed in.
        assertEquals(answering.mViewModel.getMPaper().getUserPaperId(), toReport.getStringExtra("QBANK_USERPAPERNUMBER"));
        QbankModelTestActivity report = Robolectric.buildActivity(QbankModelTestActivity.class, toReport).setup().get();
        ShadowLooper.idleMainLooper();
        // The report shows when the paper was handed in.
        assertTrue(((TextView) report.findViewById(com.evdanix.qbank.R.id.qbank_report_exam_game_time)).getText().toString().startsWith("交卷时间"));
    }

    @Test
    public void signedOutTheTapOpensTheLogin() {
        // No sign-in here; setUp leaves the user signed out.
        mockEntry().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
