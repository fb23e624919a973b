package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.bean.report.ReportEntity;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankVideoActivity;
import com.evdanix.qbank.ui.home.QbankFastTrainActivity;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank.view.QbankAnalyzeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Fast training from the home: the intro opens the answering screen on the subject's questions from
 * the local server; three of them are answered (one wrongly) and handed in, and the practice
 * report shows the figures the server computed from the answers, the paper's difficulty and the
 * mastery of its points; its wrong-answer analysis shows the wrongly answered question with its
 * right answer, the user's answer, the user's counts for it and its explanation, and its 全部解析
 * all the questions. The time spent on a question's explanation video counts in the paper's time.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankPracticeJobTest {

    @Rule
    public final QbankJob job = new QbankJob();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void practiceIsAnsweredHandedInAndReported() {
        Robolectric.buildActivity(QbankFastTrainActivity.class).setup().get()
                .findViewById(R.id.qbank_tv_fast_start).performClick();
        Intent toAnswer = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankAnswerActivity.class.getName(), toAnswer.getComponent().getClassName());

        QbankAnswerActivity answering = Robolectric.buildActivity(QbankAnswerActivity.class, toAnswer).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = answering.findViewById(R.id.qbank_answer_vp_title);
        assertTrue(pager.getChildAt(0).getHeight() > 0); // the first question, laid out by the screen
        // the subject's seven questions, its papers' in turn
        assertEquals(7, answering.mViewModel.getMPaper().getTotalCount());
        QbankJob.choose(answering, 0, 0); // right: A
        QbankJob.choose(answering, 1, 1); // wrong: C is right
        QbankJob.choose(answering, 2, 1); // right: B
        answering.findViewById(R.id.qbank_title_tv_submit).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_common_left_tv).performClick(); // 交卷, four left
        ShadowLooper.idleMainLooper();

        Intent toReport = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankPractiseReportActivity.class.getName(), toReport.getComponent().getClassName());
        QbankPractiseReportActivity report = Robolectric.buildActivity(QbankPractiseReportActivity.class, toReport).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("2", ((TextView) report.findViewById(R.id.qbank_tv_r_topic_rightnum)).getText().toString());
        assertEquals("/7", ((TextView) report.findViewById(R.id.qbank_tv_r_topic_num)).getText().toString());
        assertEquals("29", ((TextView) report.findViewById(R.id.qbank_tv_r_rate_rightrate)).getText().toString());
        // the difficulty of the papers its questions come from (3.5 twice, 2.0 three times; 判断题练习 has none)
        assertEquals("2.6", ((TextView) report.findViewById(R.id.qbank_tv_r_s_diff)).getText().toString());
        // 个人能力: the subject's two chapters' points; under the first, two of its five questions answered right
        assertEquals(View.VISIBLE, report.findViewById(R.id.qbank_tv_ptr_power).getVisibility());
        assertEquals(2, report.powerAdapter.getData().size());
        ReportEntity.PointInfos first = (ReportEntity.PointInfos) report.powerAdapter.getData().get(0);
        assertEquals("第一章 会计概述 2/5 40.0", first.getPointName() + " " + first.getHasNumberMap().getRightCount()
                + "/" + first.getHasNumberMap().getTotleCount() + " " + first.getAfterAccuracRate());
        // its rows are laid out with their stars
        assertEquals(2, ((RecyclerView) report.findViewById(R.id.qbank_rv_ptr_powerlist)).getChildCount());

        // The wrong-answer analysis opens answering on the wrongly answered question alone.
        report.findViewById(R.id.qbank_tv_ptr_wrongresolution).performClick();
        Intent toAnalysis = Shadows.shadowOf(app).getNextStartedActivity();
        QbankAnswerActivity analysis = Robolectric.buildActivity(QbankAnswerActivity.class, toAnalysis).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2L, analysis.mViewModel.getMTitles().get(0).getTitleId());
        assertEquals(-8L, analysis.mViewModel.getMTitles().get(1).getTitleId());
        QbankAnalyzeView analyze = analysis.findViewById(R.id.analyze_view);
        assertEquals(View.VISIBLE, analyze.getVisibility());
        assertEquals("C", analyze.tv_answer.getText().toString());
        assertEquals("B", analyze.tv_my_answer.getText().toString());
        assertTrue(analyze.tv_answer_analyze_content.getText().toString().startsWith("存货预计在一年内变现"));
        // the user's counts for the question: answered once, wrongly
        assertEquals("1", analyze.anserinfo_danxuan.tv_error_count.getText().toString());
        assertEquals("1", analyze.anserinfo_danxuan.tv_answer_count.getText().toString());

        // 全部解析 opens it on all seven questions and the answer card.
        report.findViewById(R.id.qbank_tv_ptr_allresolution).performClick();
        QbankAnswerActivity all = Robolectric.buildActivity(QbankAnswerActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(8, all.mViewModel.getMTitles().size());
        assertEquals(1L, all.mViewModel.getMTitles().get(0).getTitleId());
        assertEquals(View.VISIBLE, all.findViewById(R.id.analyze_view).getVisibility());
    }

    @Test
    public void aVideoWatchedWhileAnsweringCountsInThePapersTime() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock); // the screens' second counters
        Robolectric.buildActivity(QbankFastTrainActivity.class).setup().get()
                .findViewById(R.id.qbank_tv_fast_start).performClick();
        ActivityController<QbankAnswerActivity> answering = Robolectric.buildActivity(QbankAnswerActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        answering.pause(); // the explanation video opens over it
        ActivityController<QbankVideoActivity> video = Robolectric.buildActivity(QbankVideoActivity.class,
                new Intent(app, QbankVideoActivity.class).putExtra("videoId", "v3021")).setup();
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        video.pause();
        answering.resume();
        // the video counted 31 seconds: one as it started, then one a second
        assertEquals(31, answering.get().mViewModel.getMPaper().getUseTime());
    }
}
