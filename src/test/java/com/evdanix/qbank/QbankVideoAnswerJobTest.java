/*
 * Each test gets the video answer fragment from the transfer helper, adds it to a bare
 * FragmentActivity, and lets the main looper run so the paper load can finish. The hand-in test
 * answers the first page's first option, submits, and then builds the report activity from the
 * queued intent to read its counts. The error test checks the state of the page when the paper id
 * is one the server does not know.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.ui.answer.QbankAnswerFragment;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank.view.QbankSelectLayout;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The video player's container asks the question bank for the answer fragment of an exam point's
 * paper: it shows the paper's questions from the local server, is answered and handed in, and the
 * report opens on the graded user paper; an unknown paper shows the network error page.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankVideoAnswerJobTest {

    /**
     * QbankJob is a JUnit rule, so it wraps each test in this class, and the server the paper is
     * read from is reached through it.
     */
    @Rule
    public final QbankJob job = new QbankJob();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Hosts the fragment as QbankContainerActivity does. */
    private static Fragment open(FragmentActivity host, String examId, int state) {
        // The state -1 and an empty list go to the helper with the exam id. The same values are
        // used by both tests.
        Fragment answer = QbankTransferHelper.getInstance().getVideoAnswerFragment(examId, state, new ArrayList<>());
        // commitNow adds the fragment at once, so its view exists before the looper is idled. The
        // idle lets queued callbacks, such as the paper's arrival, run before the caller looks at
        // the view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, answer).commitNow();
        ShadowLooper.idleMainLooper();
        return answer;
    }

    @Test
    public void examPointPaperIsAnsweredAndHandedIn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment answer = open(host, "1012", -1); // the exam point 会计要素: its two questions

        // The answer fragment holds its question pages as child fragments. Only the page whose
        // "index" argument is 0 is answered, so the second question stays unanswered.
        for (Fragment page : answer.getChildFragmentManager().getFragments()) {
            if (page instanceof QbankAnswerFragment && page.getArguments().getInt("index") == 0) {
                assertEquals("资产负债表反映企业的", ((TextView) page.getView().findViewById(R.id.tv_questions_stems)).getText().toString());
                RecyclerView rows = ((QbankSelectLayout) page.getView().findViewById(R.id.select_layout)).rcl_selects;
                // measure and layout make the RecyclerView create its option rows. Without them,
                // getChildAt(0) would have no row to click.
                rows.measure(0, 0);
                rows.layout(0, 0, 1080, 1920);
                rows.getChildAt(0).findViewById(R.id.rl_select_bg).performClick(); // right: A
            }
        }
        // QbankJob.handIn is given the title bar's submit view, which starts the hand-in.
        QbankJob.handIn(answer.getView().findViewById(R.id.qbank_title_tv_submit));

        Intent toReport = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankPractiseReportActivity.class.getName(), toReport.getComponent().getClassName());
        // The report intent is expected to carry paper source 21.
        assertEquals(21, toReport.getIntExtra("QBANK_PAPER_SOURCE", 0));
        QbankPractiseReportActivity report = Robolectric.buildActivity(QbankPractiseReportActivity.class, toReport).setup().get();
        ShadowLooper.idleMainLooper();
        // One right answer out of two questions follows from the first question being answered
        // correctly and the second being left blank.
        assertEquals("1", ((TextView) report.findViewById(R.id.qbank_tv_r_topic_rightnum)).getText().toString());
        assertEquals("/2", ((TextView) report.findViewById(R.id.qbank_tv_r_topic_num)).getText().toString());
    }

    @Test
    public void unknownPaperShowsTheNetworkErrorPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment answer = open(host, "999", -1);

        assertEquals(View.VISIBLE, answer.getView().findViewById(R.id.qbank_status_retry).getVisibility());
        // No adapter on the title pager means no question pages were built for paper "999".
        assertEquals(null, ((androidx.viewpager.widget.ViewPager) answer.getView().findViewById(R.id.qbank_answer_vp_title)).getAdapter());
    }
}
