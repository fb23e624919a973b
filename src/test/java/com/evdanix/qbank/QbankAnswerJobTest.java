/*
 * Drives the answering view model and the paper model against the server that the QbankJob rule
 * provides. Main-thread Rx work runs on the trampoline, and ShadowLooper.idleMainLooper flushes
 * posted work, so each LiveData holds its result by the next assertion. The exam test answers
 * pages by hand with the answer helper, which grades them locally. It asks submitBefore which
 * dialog to show, then submits. The practice test saves a sheet with one view model and reads it
 * back with a second one. The wrong-set helper reads a model's result through an observer.
 */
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

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import server.MiscTestEnvironment;

/**
 * Answering against the local question-bank server (stubs/server), which holds the standard answers
 * and grades what is submitted: an exam paper is loaded, answered, checked before submitting and
 * graded, its wrong question joining the wrong set; a saved practice is resumed with its answers;
 * wrong-question practice loads the wrong set and removes a question from it.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankAnswerJobTest {

    /**
     * JUnit applies this rule around every test, and its server answers every request made below.
     */
    @Rule
    public final QbankJob job = new QbankJob();

    @Before
    public void setUp() throws Exception {
        // The trampoline runs work scheduled for the main thread inline on the calling thread, so
        // observers fire before the request call returns.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        MiscTestEnvironment.signIn(1001); // the user whose wrong set is seeded
    }

    @After
    public void tearDown() throws Exception {
        // Signing back in as 0 and resetting the Rx hook keep this class's user and scheduler from
        // carrying over into later tests.
        MiscTestEnvironment.signIn(0);
        RxAndroidPlugins.reset();
    }

    /** What the option list does when a choice is tapped: keep it and grade it. */
    private static void answer(TitleEntity title, String choice) {
        // Each call appends to the user's answers, so calling it twice on one title gives a
        // two-item answer, which JudgeToDanXuan compares in order.
        title.getUserAnswers().add(choice);
        // Status 1 marks the title right and 0 marks it wrong, judged against the title's standard
        // answers.
        title.setStatus(QbankJudgeUtil.INSTANCE.JudgeToDanXuan(title.getAnswers(), title.getUserAnswers()) ? 1 : 0);
    }

    @Test
    public void examPaperIsAnsweredCheckedAndGraded() {
        QbankAnswerViewModel viewModel = new QbankAnswerViewModel();
        // getPaper takes no arguments, so the source 3 and id "5" stored here by initParameters
        // are what choose the paper.
        viewModel.initParameters(new Intent().putExtra("QBANK_PAPER_SOURCE", 3).putExtra("QBANK_ID", "5"));
        viewModel.getPaper();
        ShadowLooper.idleMainLooper();

        // Four pages: 0 is the type's header, 1 and 2 are the questions, and 3 is the answer card.
        List<TitleEntity> pages = viewModel.getMDataLiveData().getValue();
        // Exam mode opens with the type's header page and ends with the answer card page.
        assertEquals(-9L, pages.get(0).getTitleId());
        assertEquals(-8L, pages.get(3).getTitleId());
        // With page 2 still unanswered, submitBefore is expected to post dialog 2.
        answer(pages.get(1), "A");
        viewModel.submitBefore();
        ShadowLooper.idleMainLooper();
        assertEquals(2, (int) viewModel.getMDialogLiveData().getValue()); // not all answered

        answer(pages.get(2), "B");
        // B is graded wrong against the paper's standard answer, so this page should become the
        // paper's one error.
        assertEquals(0, pages.get(2).getStatus());
        viewModel.submitBefore();
        ShadowLooper.idleMainLooper();
        // Dialog 3 is posted once every question holds an answer.
        assertEquals(3, (int) viewModel.getMDialogLiveData().getValue());

        // Handing in with 1 returns the graded paper: status 100 and one error, page 2. The
        // wrongly answered question raises the user's wrong-set count to 3.
        viewModel.submit(1, true);
        ShadowLooper.idleMainLooper();
        PaperEntity graded = viewModel.getMSubmitLiveData().getValue();
        assertEquals(100, graded.getStatus());
        assertEquals(1, graded.getErrorCount());
        assertEquals(3, loadWrongSet(new AnswerPaperModel()).getTotalCount());
    }

    @Test
    public void savedPracticeIsResumedWithItsAnswers() {
        QbankAnswerViewModel first = new QbankAnswerViewModel();
        // Source 12 with id "31" opens a practice rather than the exam of the first test.
        first.initParameters(new Intent().putExtra("QBANK_PAPER_SOURCE", 12).putExtra("QBANK_ID", "31"));
        first.getPaper();
        ShadowLooper.idleMainLooper();
        answer(first.getMDataLiveData().getValue().get(0), "A");
        // Submitting with 2 saves the sheet without grading it, and the returned paper's status is
        // 2.
        first.submit(2, true); // leaving the screen saves the sheet
        ShadowLooper.idleMainLooper();
        assertEquals(2, first.getMSubmitLiveData().getValue().getStatus());

        // A fresh view model with the same extras must get the saved sheet back: the answer [A],
        // status 1, and the same user paper id, so no new sheet was started.
        QbankAnswerViewModel again = new QbankAnswerViewModel();
        again.initParameters(new Intent().putExtra("QBANK_PAPER_SOURCE", 12).putExtra("QBANK_ID", "31"));
        again.getPaper();
        ShadowLooper.idleMainLooper();
        TitleEntity resumed = again.getMDataLiveData().getValue().get(0);
        assertEquals("[A]", resumed.getUserAnswers().toString());
        assertEquals(1, resumed.getStatus());
        assertEquals(first.getMPaper().getUserPaperId(), again.getMPaper().getUserPaperId());
    }

    /**
     * Loads the wrong-question set with the fixed arguments shown. It returns null if the response
     * was not SUCCESS or had not arrived by the time loadPaper returned.
     */
    private PaperEntity loadWrongSet(AnswerPaperModel model) {
        // A one-slot array lets the anonymous observer store its result, since it may only capture
        // effectively final locals.
        PaperEntity[] loaded = new PaperEntity[1];
        model.loadPaper(-100, "31", 0, 0, 0, null, null, 1, -1, -100, new BaseModelObserver<PaperEntity>() {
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
        // The first title of the first type is the one removed below.
        TitleEntity first = wrong.getTitleTypes().get(0).getTitles().get(0);

        List<String> removed = new ArrayList<>();
        // Removing by this title's id must produce exactly one SUCCESS response.
        model.requestTitleSet("31", null, -100, first.getTitleId(), new BaseModelObserver<String>() {
            @Override
            public void onResponse(ResponseState<String> response) {
                if (response.getStatus() == ResponseState.SUCCESS) {
                    removed.add(response.getData());
                }
            }
        });
        assertEquals(1, removed.size());
        // Reloading shows the set shrunk from 2 to 1, leaving the question with id 12.
        wrong = loadWrongSet(model);
        assertEquals(1, wrong.getTotalCount());
        assertEquals(12L, wrong.getTitleTypes().get(0).getTitles().get(0).getTitleId());
    }
}
