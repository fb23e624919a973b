package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import com.evdanix.qbank.api.AppInfo;
import com.evdanix.qbank.bean.home.HomeModelInfoEntity;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.qbank.ui.home.QbankHomeNActivity;
import com.evdanix.qbank.ui.list.QbankHistoryActivity;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank.utils.AppContextHolder;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.lib_common.utils.AppInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.LocalServer;
import server.MiscTestEnvironment;
import testing.TestEnvironment;

/**
 * The home the shell's entry opens for a chosen subject: the subject's modules from the server in
 * the grid and its chapters below it; a chapter's paper is started, answered and handed in, and the
 * home's figures are then counted from the user's graded answers. The grid's past papers list a
 * paper never started as 开始做题, and its introduction gives the paper's time and score.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankHomeScreenJobTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        TestEnvironment.use(127474);
        server = LocalServer.start();
        MiscTestEnvironment.signIn(1001);
    }

    @After
    public void tearDown() throws Exception {
        MiscTestEnvironment.signIn(0);
        server.close();
        RxJavaPlugins.reset();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static GridView firstGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = firstGrid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    private ActivityController<QbankHomeNActivity> openHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field held = AppContextHolder.class.getDeclaredField("app");
        held.setAccessible(true);
        held.set(null, app);
        AppInitializer.getInstance().initAdAndQbank(app);
        AppInfo.INSTANCE.setSubjectId(31);
        // The home screen's question-bank entry: the shell's receiver opens the home.
        QbankTransferHelper.toHomePage();
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankHomeNActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<QbankHomeNActivity> controller = Robolectric.buildActivity(QbankHomeNActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void homeListsItsModulesAndAChapterPaperHandedInCountsInTheFigures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<QbankHomeNActivity> controller = openHome();
        QbankHomeNActivity home = controller.get();
        TextView count = home.findViewById(R.id.qbank_home_topic_quantity_tv);
        assertEquals("0", count.getText().toString());
        GridView modules = firstGrid(home.findViewById(R.id.qbank_home_gv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.qbank_home_gv).getVisibility());
        assertEquals("历年真题", ((HomeModelInfoEntity) modules.getAdapter().getItem(0)).getModelName());

        // The default module, the chapters, is listed below the grid: a chapter opens on its papers.
        RecyclerView chapters = home.findViewById(R.id.qbank_fragment_list_chapter_rv);
        layOut(chapters);
        chapters.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        layOut(chapters);
        RecyclerView papers = chapters.getChildAt(0).findViewById(R.id.qbank_item_chapter_item_two_rv);
        layOut(papers);
        TextView start = papers.getChildAt(0).findViewById(R.id.qbank_chapter_item_into_tv);
        assertEquals("开始测试", start.getText().toString());
        start.performClick();
        ShadowLooper.idleMainLooper();

        Intent toAnswer = Shadows.shadowOf(app).getNextStartedActivity();
        QbankAnswerActivity answering = Robolectric.buildActivity(QbankAnswerActivity.class, toAnswer).setup().get();
        ShadowLooper.idleMainLooper();
        QbankPracticeJobTest.choose(answering, 0, 0); // right: A
        QbankPracticeJobTest.choose(answering, 1, 0); // wrong: C is right
        answering.findViewById(R.id.qbank_title_tv_submit).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_common_right_tv).performClick(); // 交卷
        ShadowLooper.idleMainLooper();
        assertEquals(QbankPractiseReportActivity.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("2", count.getText().toString());
        assertEquals("50%", ((TextView) home.findViewById(R.id.qbank_home_accuracy_tv)).getText().toString());
    }

    @Test
    public void aNewPastPaperStartsOnItsIntroductionWithItsTimeAndScore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QbankHomeNActivity home = openHome().get();
        firstGrid(home.findViewById(R.id.qbank_home_gv)).performItemClick(null, 0, 0); // 历年真题
        QbankHistoryActivity history = Robolectric.buildActivity(QbankHistoryActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // the region picker offers the regions of the subject's past papers
        assertEquals(View.VISIBLE, history.findViewById(R.id.qbank_fl_history_terrain).getVisibility());
        RecyclerView papers = history.findViewById(R.id.qbank_rv_history_list);
        layOut(papers);
        View row = papers.getChildAt(0);
        assertEquals("模拟试卷一", ((TextView) row.findViewById(R.id.qbank_tv_bzt_title)).getText().toString());
        assertEquals("3.5", ((TextView) row.findViewById(R.id.qbank_tv_bzt_difficulty)).getText().toString());
        TextView start = row.findViewById(R.id.qbank_tv_bzt_click);
        assertEquals("开始做题", start.getText().toString());

        start.performClick();
        Intent toIntroduction = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankTypeIntroductionActivity.class.getName(), toIntroduction.getComponent().getClassName());
        QbankTypeIntroductionActivity introduction = Robolectric.buildActivity(QbankTypeIntroductionActivity.class, toIntroduction).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("90分钟", ((TextView) introduction.findViewById(R.id.qbank_tv_type_time)).getText().toString());
        assertEquals("100.0分", ((TextView) introduction.findViewById(R.id.qbank_tv_type_score)).getText().toString());
        assertEquals("共分为1个部分：", ((TextView) introduction.findViewById(R.id.qbank_tv_type_num)).getText().toString());
    }
}
