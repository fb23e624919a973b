/*
 * Runs topic training end to end against the rule's server. The training screen loads the question
 * types, two types are chosen in the drawer and saved, and starting practice records the next
 * intent on the application's shadow. The answering screen built from that intent is answered and
 * handed in, and the report built from the following intent shows the score. Finally, the answer
 * records screen lists the paper. Each screen is built by hand from the intent the previous one
 * recorded, so the steps depend on that order.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.bean.QuestionRecordEntity;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity;
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Topic training, which the home's module 20 opens: the subject's question types come from the
 * local server; the paper built from the chosen types is answered, handed in and reported, and the
 * answer records list it under the type of the questions it took, once.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankTopicTrainingJobTest {

    @Rule
    public final QbankJob job = new QbankJob();
    /**
     * Intents started during the test are read from this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Measures and lays out a RecyclerView at screen size so its children exist for getChildAt.
     */
    private static void layout(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aPaperOfTheChosenTypesIsAnsweredAndReported() {
        QbankTopicTrainingActivity training = Robolectric.buildActivity(QbankTopicTrainingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        training.findViewById(R.id.qbank_training_topic_edit2).performClick();
        RecyclerView types = training.findViewById(R.id.qbank_training_drawer_rv);
        layout(types);
        // The server offers exactly two question types.
        assertEquals(2, types.getAdapter().getItemCount());
        types.getChildAt(0).performClick(); // 单选题
        // The list is laid out again after each click, so the next getChildAt sees the rows as
        // they are after that click.
        layout(types);
        types.getChildAt(1).performClick(); // 判断题
        layout(types);
        training.findViewById(R.id.qbank_training_drawer_save).performClick();
        // Saving writes the chosen type names into the field, each followed by two spaces.
        assertEquals("单选题  判断题  ", ((TextView) training.findViewById(R.id.qbank_training_topic_edit2)).getText().toString());
        ((SeekBar) training.findViewById(R.id.qbank_training_seekBar)).setProgress(2);
        training.findViewById(R.id.qbank_training_exercise_btn).performClick();
        // Idling lets the paper load before the started intent is read.
        ShadowLooper.idleMainLooper();

        Intent toAnswer = Shadows.shadowOf(app).getNextStartedActivity();
        QbankAnswerActivity answering = Robolectric.buildActivity(QbankAnswerActivity.class, toAnswer).setup().get();
        ShadowLooper.idleMainLooper();
        // two questions: both of the first 单选题 paper
        assertEquals(1L, answering.mViewModel.getMTitles().get(0).getTitleId());
        assertEquals(2L, answering.mViewModel.getMTitles().get(1).getTitleId());
        QbankJob.choose(answering, 0, 0); // right: A
        QbankJob.choose(answering, 1, 0); // wrong: C is right
        QbankJob.handIn(answering.findViewById(R.id.qbank_title_tv_submit));

        Intent toReport = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankPractiseReportActivity.class.getName(), toReport.getComponent().getClassName());
        QbankPractiseReportActivity report = Robolectric.buildActivity(QbankPractiseReportActivity.class, toReport).setup().get();
        ShadowLooper.idleMainLooper();
        // One right answer out of two shows as 1 beside /2.
        assertEquals("1", ((TextView) report.findViewById(R.id.qbank_tv_r_topic_rightnum)).getText().toString());
        assertEquals("/2", ((TextView) report.findViewById(R.id.qbank_tv_r_topic_num)).getText().toString());

        // the answer records list the training paper
        QbankQuestionRecordActivity records = Robolectric.buildActivity(QbankQuestionRecordActivity.class,
                new Intent(app, QbankQuestionRecordActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // The first record must carry type 20, the one wrong answer and the 单选题 type name.
        QuestionRecordEntity record = records.recordAdapter.getData().get(0);
        assertEquals(20, record.getType());
        assertEquals(1, record.getErrorNums());
        assertEquals("单选题", record.getPaperTypeName());
    }
}
