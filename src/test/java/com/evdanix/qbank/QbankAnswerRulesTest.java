/*
 * Checks the rules that answering rests on, each in isolation. JudgeToDanXuan is called directly
 * with lists. The PaperTimer singleton runs with a TestScheduler in place of the computation
 * scheduler, so its ticks come only when the test advances virtual time. BaseModelObserver is fed
 * two envelopes parsed by Gson. Because the timer is a shared instance, the @After step stops it
 * and clears both Rx hooks, so one test's timer or scheduler cannot fire into the next.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdanix.qbank.bean.BaseModle;
import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank.net.BaseModelObserver;
import com.evdanix.qbank.net.ResponseState;
import com.evdanix.qbank.utils.PaperTimer;
import com.evdanix.qbank.utils.QbankJudgeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/**
 * Rules that answering rests on: grading a choice, the exam countdown and the server envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankAnswerRulesTest {

    @After
    public void reset() {
        PaperTimer.getInstance().stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void choiceIsGradedAgainstTheStandardAnswerInOrder() {
        // The standard answer has two items: only the same two in the same order count as right,
        // while a partial or empty answer is wrong.
        List<String> answers = Arrays.asList("A", "C");
        assertTrue(QbankJudgeUtil.INSTANCE.JudgeToDanXuan(answers, Arrays.asList("A", "C")));
        assertFalse(QbankJudgeUtil.INSTANCE.JudgeToDanXuan(answers, Arrays.asList("A")));
        assertFalse(QbankJudgeUtil.INSTANCE.JudgeToDanXuan(answers, new ArrayList<>()));
    }

    @Test
    public void examTimerCountsDownFromTheSavedTimeAndEndsThePaper() {
        TestScheduler clock = new TestScheduler();
        // The timer is expected to schedule its ticks on the computation scheduler, so with this
        // swap they arrive only through advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        PaperEntity paper = new PaperEntity();
        paper.setTotalTime(1);
        // With a saved use time of 57, the countdown is expected to show 3, 2, 1, 0 and leave the
        // use time at 60, three seconds more.
        paper.setUseTime(57);
        List<Long> shown = new ArrayList<>();
        int[] finished = {0};
        PaperTimer timer = PaperTimer.getInstance();
        timer.setTimeChangeListener(shown::add);
        timer.setCountDownFinishListener(() -> finished[0]++);

        timer.start(paper, 3, 0);
        // Ten virtual seconds exceed the countdown. Only four values and a single finish show that
        // the timer stops at 0 instead of going negative or finishing twice.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);

        assertEquals(Arrays.asList(3L, 2L, 1L, 0L), shown);
        assertEquals(1, finished[0]);
        assertEquals(60, paper.getUseTime());
    }

    @Test
    public void practiceTimerCountsUpAndAFinishedPaperIsNotTimed() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        PaperEntity paper = new PaperEntity();
        List<Long> shown = new ArrayList<>();
        PaperTimer timer = PaperTimer.getInstance();
        timer.setTimeChangeListener(shown::add);

        // With 100 as the last argument nothing is shown even after three seconds. The test name
        // calls this case a finished paper.
        timer.start(paper, 1, 100);
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        assertTrue(shown.isEmpty());

        // Restarted with 0, the timer counts up. It shows 0 at once and then one value per second,
        // so two seconds give 0, 1, 2.
        timer.start(paper, 1, 0);
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(0L, 1L, 2L), shown);
    }

    @Test
    public void envelopeCodeDecidesSuccessOrFailure() {
        List<String> seen = new ArrayList<>();
        BaseModelObserver<Integer> observer = new BaseModelObserver<Integer>() {
            @Override
            public void onResponse(ResponseState<Integer> response) {
                // Each call records status, data and message, so the order of callbacks can be
                // checked as one list.
                seen.add(response.getStatus() + ":" + response.getData() + ":" + response.getMessage());
            }
        };
        Gson gson = new Gson();
        // The TypeToken keeps the generic argument, so Gson builds a BaseModle<Integer> rather
        // than an untyped map.
        java.lang.reflect.Type type = new TypeToken<BaseModle<Integer>>() {}.getType();
        BaseModle<Integer> ok = gson.fromJson("{\"code\":200,\"result\":7}", type);
        BaseModle<Integer> bad = gson.fromJson("{\"code\":500,\"msg\":\"busy\",\"sso_url\":\"s\",\"result\":7}", type);
        // Three callbacks are expected. LOADING comes first with status 2, then code 200 gives
        // SUCCESS with data 7. Code 500 gives status 0 with null data even though a result of 7
        // was sent, and its message is msg and sso_url joined by "---".
        Observable.just(ok, bad).subscribe(observer);

        assertEquals(Arrays.asList("2:null:LOADING", "1:7:SUCCESS", "0:null:busy---s"), seen);
    }
}
