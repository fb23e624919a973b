/*
 * Signs in user 1001 before each test and user 0 after it. Each test then produces a hand-in
 * through a QbankAnswerViewModel used without any screen: it loads the paper, sets each answer and
 * its right or wrong status, and submits. After that, each test opens the wrong book, the
 * favourites or the records screen, idles the main looper so their loads finish, and reads the
 * data of their fragments or adapters. The book's state lives on the test server, so opening a
 * screen a second time shows whether a change was kept.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.api.QbankSkipApi;
import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.bean.QuestionRecordEntity;
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity;
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetCollectListFragment;
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetWrongListFragment;
import com.evdanix.qbank.utils.QbankJudgeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.MiscTestEnvironment;

/**
 * The wrong-question book and the answer records the home's more pop-up opens: a question answered
 * wrongly in a handed-in practice heads the book's newest list, and clearing the book from its more
 * pop-up empties the list; the hand-in is recorded and its record opens the practice report; each
 * signed-in user has a book of their own; a collected question's favourites row counts the user's
 * answers as the book does.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankWrongBookJobTest {

    @Rule
    public final QbankJob job = new QbankJob();

    @Before
    public void signIn() throws Exception {
        MiscTestEnvironment.signIn(1001); // the user whose wrong set is seeded
    }

    @After
    public void signOut() throws Exception {
        // Signing in as 0 afterwards means a later test does not start as user 1001 or 1002.
        MiscTestEnvironment.signIn(0);
    }

    /**
     * Returns the first QbankNewsetWrongListFragment attached to the book, or null if none is
     * attached.
     */
    private static QbankNewsetWrongListFragment newest(QbankWrongTopicSetActivity book) {
        for (Fragment page : book.getSupportFragmentManager().getFragments()) {
            if (page instanceof QbankNewsetWrongListFragment) {
                return (QbankNewsetWrongListFragment) page;
            }
        }
        return null;
    }

    /** Hands in fast training of the subject with its second question answered wrongly. */
    private static void handInPractice() {
        handInPractice(false);
    }

    /** The same hand-in, with the wrongly answered question collected (收藏) first when asked. */
    private static void handInPractice(boolean collect) {
        QbankAnswerViewModel practice = new QbankAnswerViewModel();
        // Paper source 12 with QBANK_ID "31" is the fast-training request the view model sends for
        // the paper.
        practice.initParameters(new Intent().putExtra("QBANK_PAPER_SOURCE", 12).putExtra("QBANK_ID", "31"));
        practice.getPaper();
        // getPaper only starts the request. Idling the looper lets the response fill the pages
        // LiveData before it is read.
        ShadowLooper.idleMainLooper();
        List<TitleEntity> pages = practice.getMDataLiveData().getValue();
        String[] given = {"A", "A", "B"};
        for (int i = 0; i < given.length; i++) {
            // Answers A, A and B go to the first three pages. Each page's status becomes 1 when
            // JudgeToDanXuan finds the answer right and 0 when it does not, and the view model
            // submits that status.
            pages.get(i).getUserAnswers().add(given[i]);
            pages.get(i).setStatus(QbankJudgeUtil.INSTANCE.JudgeToDanXuan(pages.get(i).getAnswers(), pages.get(i).getUserAnswers()) ? 1 : 0);
        }
        if (collect) {
            // collect(1) is called with 1, the page index of the second question, before submit.
            // The favourites test later checks that question's counts.
            practice.collect(1);
            ShadowLooper.idleMainLooper();
        }
        // Submit runs only after the answers and the collect step, so the wrong question that is
        // handed in is already collected.
        practice.submit(3, true);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wronglyAnsweredQuestionIsInTheBookUntilItIsCleared() {
        handInPractice();
        Application app = RuntimeEnvironment.getApplication();
        QbankWrongTopicSetActivity book = Robolectric.buildActivity(QbankWrongTopicSetActivity.class,
                new Intent(app, QbankWrongTopicSetActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        QbankNewsetWrongListFragment list = newest(book);
        // User 1001 sees three entries, while the same hand-in gives user 1002 exactly one. So the
        // book seeded for 1001 already holds two of them, and the new wrong question is at the
        // top.
        assertEquals(3, list.data.size());
        assertEquals(2L, list.data.get(0).getTitleId());
        assertEquals("[A]", list.data.get(0).getUserAnswers().toString());
        // The row text reads 单选题 1/1: one error out of one attempt since the hand-in, and the
        // answer given was A.
        assertEquals("单选题 1/1", list.data.get(0).getTypeName() + " " + list.data.get(0).getErrorCount() + "/" + list.data.get(0).getDoCount());
        assertTrue(list.data.get(0).getDidTime() != null);

        // Clearing goes through the more button, the clear entry in its pop-up and the confirm
        // dialog, with an idle after each step so the next view exists.
        book.findViewById(R.id.qbank_wrongs_more).performClick();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.qbank_cl_more_wrong_clear).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_common_right_tv).performClick(); // 确定
        ShadowLooper.idleMainLooper();
        // The fragment's own list is emptied and its empty view shown. The book is then opened
        // again to check that the server kept the clear.
        assertTrue(list.data.isEmpty());
        assertEquals(View.VISIBLE, list.notData.getVisibility());

        QbankWrongTopicSetActivity reopened = Robolectric.buildActivity(QbankWrongTopicSetActivity.class,
                new Intent(app, QbankWrongTopicSetActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(newest(reopened).data.isEmpty());
    }

    @Test
    public void aCollectedQuestionsRowInTheFavouritesShowsTheUsersCountsAndTime() {
        handInPractice(true);
        Application app = RuntimeEnvironment.getApplication();
        QbankCollectSetActivity favourites = Robolectric.buildActivity(QbankCollectSetActivity.class,
                new Intent(app, QbankCollectSetActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // The loop keeps the last collect-list fragment it finds and leaves list unchanged for any
        // other page.
        QbankNewsetCollectListFragment list = null;
        for (Fragment page : favourites.getSupportFragmentManager().getFragments()) {
            list = page instanceof QbankNewsetCollectListFragment ? (QbankNewsetCollectListFragment) page : list;
        }
        RecyclerView rows = list.newsetRv;
        // The rows are laid out so getChildAt(0) returns a bound row whose text views can be read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View row = rows.getChildAt(0);
        assertEquals(2L, list.data.get(0).getTitleId());
        // answered once since it was collected, wrongly
        assertEquals("1", ((TextView) row.findViewById(R.id.qbank_wrong_newset_item_tv2)).getText().toString());
        // The other count column also shows 1, so both counts cover the single wrong answer made
        // after the question was collected.
        assertEquals("1", ((TextView) row.findViewById(R.id.qbank_wrong_newset_item_tv4)).getText().toString());
        // The row's time text is expected to match the entry's didTime string exactly.
        assertEquals(list.data.get(0).getDidTime(), ((TextView) row.findViewById(R.id.qbank_wrong_newset_item_time)).getText().toString());
        assertTrue(list.data.get(0).getDidTime() != null);
    }

    @Test
    public void eachSignedInUserSeesOnlyTheirOwnWrongBook() throws Exception {
        handInPractice();
        // The first hand-in is made as user 1001, so user 1002's book must still be empty when it
        // is first opened.
        MiscTestEnvironment.signIn(1002);
        Application app = RuntimeEnvironment.getApplication();
        QbankWrongTopicSetActivity book = Robolectric.buildActivity(QbankWrongTopicSetActivity.class,
                new Intent(app, QbankWrongTopicSetActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(newest(book).data.isEmpty());

        // A hand-in by user 1002 puts only the one wrong question, title 2, into that user's book.
        handInPractice();
        book = Robolectric.buildActivity(QbankWrongTopicSetActivity.class,
                new Intent(app, QbankWrongTopicSetActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, newest(book).data.size());
        assertEquals(2L, newest(book).data.get(0).getTitleId());
    }

    @Test
    public void handedInPracticeIsRecordedAndOpensItsReport() {
        handInPractice();
        Application app = RuntimeEnvironment.getApplication();
        QbankQuestionRecordActivity records = Robolectric.buildActivity(QbankQuestionRecordActivity.class,
                new Intent(app, QbankQuestionRecordActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        QuestionRecordEntity record = records.recordAdapter.getData().get(0);
        // The newest record is expected to have a doStatus of 100 and one error, which matches the
        // single wrong answer.
        assertEquals(100, record.getDoStatus());
        assertEquals(1, record.getErrorNums());

        RecyclerView list = records.findViewById(R.id.qbank_rv_recordlist);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Tapping the record row should open the report for that record's own user paper id.
        list.getChildAt(0).performClick();
        Intent toReport = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankPractiseReportActivity.class.getName(), toReport.getComponent().getClassName());
        assertEquals(record.getDoUserPaperId(), toReport.getStringExtra("QBANK_USERPAPERNUMBER"));
    }

    @Test
    public void wrongQuestionPracticeWithoutAListTypeStartsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        // The api is built with -100 and -1 and only an id, with no list type. goToAnswer is
        // expected to show the toast and to start no activity, so nothing is queued for the
        // assertNull below.
        new QbankSkipApi(app, -100, -1).setId("31").goToAnswer();
        assertEquals("收藏错题,type不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf((Application) app).getNextStartedActivity());
    }
}
