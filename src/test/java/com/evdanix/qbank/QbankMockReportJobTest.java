package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.qbank.ui.report.QbankModelTestActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import server.MiscTestEnvironment;

/**
 * A mock contest paper as the host opens it (the mock exam's toAnswerPage, source 9), answered and
 * handed in: its report ranks the hand-in among the paper's hand-ins, names the exam point the
 * user answered worst and shows the mastery of the points the paper tests.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankMockReportJobTest {

    @Rule
    public final QbankJob job = new QbankJob();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        MiscTestEnvironment.signIn(1001);
    }

    @After
    public void signOut() throws Exception {
        MiscTestEnvironment.signIn(0);
    }

    @Test
    public void theReportRanksTheHandInAndNamesItsWeakestPoint() {
        // another user's hand-in of the paper, all right
        job.server.state().table("qbank_user_papers").add(JsonParser.parseString("{\"userPaperId\":\"up0\",\"userId\":\"1002\","
                + "\"paperId\":\"5\",\"type\":9,\"status\":100,\"rightCount\":2,\"errorCount\":0,\"answers\":{}}").getAsJsonObject());
        HashMap<String, Object> exam = new HashMap<>();
        exam.put("source", 9);
        exam.put("state", -1);
        exam.put("id", "5");
        exam.put("examId", 61L);
        exam.put("mockType", 1);
        exam.put("classifyId", "3");
        exam.put("examGameEndTime", System.currentTimeMillis() - 3600000); // the contest has ended: a hand-in is reported at once
        QbankTransferHelper.toAnswerPage(exam);
        QbankTypeIntroductionActivity intro = Robolectric.buildActivity(QbankTypeIntroductionActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        intro.findViewById(R.id.qbank_tv_type_start).performClick();
        QbankAnswerActivity answering = Robolectric.buildActivity(QbankAnswerActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        QbankJob.choose(answering, 1, 0); // right: A
        QbankJob.choose(answering, 2, 0); // wrong: C is right
        QbankJob.handIn(answering.findViewById(R.id.qbank_title_tv_submit));

        Intent toReport = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankModelTestActivity.class.getName(), toReport.getComponent().getClassName());
        QbankModelTestActivity report = Robolectric.buildActivity(QbankModelTestActivity.class, toReport).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("排名2 共2", ((TextView) report.findViewById(R.id.qbank_report_exam_game_my_ranking)).getText().toString());
        assertEquals("易错考点  会计要素 50%", ((TextView) report.findViewById(R.id.qbank_report_exam_game_tv_fallibility)).getText().toString());
        // point mastery: the paper's two questions test one point (会计要素), under 第一章 会计概述, one answered right
        assertEquals("1", ((TextView) report.findViewById(R.id.qbank_report_exam_game_point_num)).getText().toString());
        assertEquals("第一章 \n会计概述50%", ((TextView) report.findViewById(R.id.qbank_report_exam_game_tv_accuracy_item1)).getText().toString());
    }
}
