package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.api.AppInfo;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankAnswerFragment;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity;
import com.evdanix.qbank.utils.AppContextHolder;
import com.evdanix.qbank.utils.PaperTimer;
import com.evdanix.qbank.view.QbankSelectLayout;
import com.evdanix.ssx.lib_common.utils.AppInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.LocalServer;
import testing.TestEnvironment;

/**
 * Topic training, which the home's module 20 opens: the subject's question types come from the
 * local server; the paper built from the chosen type is answered, handed in and reported.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankTopicTrainingJobTest {

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        TestEnvironment.use(127474);
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        Field held = AppContextHolder.class.getDeclaredField("app");
        held.setAccessible(true);
        held.set(null, app);
        AppInitializer.getInstance().initAdAndQbank(app);
        AppInfo.INSTANCE.setSubjectId(31);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        PaperTimer.getInstance().stop();
        RxJavaPlugins.reset();
    }

    private static void layout(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
    }

    /** Taps option `option` of the question on page `index`, as the user does. */
    private static void choose(QbankAnswerActivity answering, int index, int option) {
        ViewPager pager = answering.findViewById(R.id.qbank_answer_vp_title);
        pager.setCurrentItem(index, false);
        ShadowLooper.idleMainLooper();
        for (Fragment page : answering.getSupportFragmentManager().getFragments()) {
            if (page instanceof QbankAnswerFragment && page.getArguments().getInt("index") == index) {
                RecyclerView rows = ((QbankSelectLayout) page.getView().findViewById(R.id.select_layout)).rcl_selects;
                layout(rows);
                rows.getChildAt(option).findViewById(R.id.rl_select_bg).performClick();
            }
        }
    }

    @Test
    public void aPaperOfTheChosenTypeIsAnsweredAndReported() {
        QbankTopicTrainingActivity training = Robolectric.buildActivity(QbankTopicTrainingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        training.findViewById(R.id.qbank_training_topic_edit2).performClick();
        RecyclerView types = training.findViewById(R.id.qbank_training_drawer_rv);
        layout(types);
        assertEquals(2, types.getAdapter().getItemCount());
        types.getChildAt(1).performClick(); // 判断题
        layout(types);
        training.findViewById(R.id.qbank_training_drawer_save).performClick();
        assertEquals("判断题  ", ((TextView) training.findViewById(R.id.qbank_training_topic_edit2)).getText().toString());
        ((SeekBar) training.findViewById(R.id.qbank_training_seekBar)).setProgress(2);
        training.findViewById(R.id.qbank_training_exercise_btn).performClick();
        ShadowLooper.idleMainLooper();

        Intent toAnswer = Shadows.shadowOf(app).getNextStartedActivity();
        QbankAnswerActivity answering = Robolectric.buildActivity(QbankAnswerActivity.class, toAnswer).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(41L, answering.mViewModel.getMTitles().get(0).getTitleId());
        assertEquals(42L, answering.mViewModel.getMTitles().get(1).getTitleId());
        choose(answering, 0, 1); // right: 错
        choose(answering, 1, 1); // wrong: 对 is right
        answering.findViewById(R.id.qbank_title_tv_submit).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_common_right_tv).performClick(); // 交卷
        ShadowLooper.idleMainLooper();

        Intent toReport = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankPractiseReportActivity.class.getName(), toReport.getComponent().getClassName());
        QbankPractiseReportActivity report = Robolectric.buildActivity(QbankPractiseReportActivity.class, toReport).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("1", ((TextView) report.findViewById(R.id.qbank_tv_r_topic_rightnum)).getText().toString());
        assertEquals("/2", ((TextView) report.findViewById(R.id.qbank_tv_r_topic_num)).getText().toString());
    }
}
