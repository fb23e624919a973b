package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.frame.FrameHelper;
import com.evdanix.qbank.api.AppInfo;
import com.evdanix.qbank.bean.home.HomeModelInfoEntity;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.qbank.ui.home.QBankHomeSelectSubjectActivity;
import com.evdanix.qbank.ui.home.QbankHomeNActivity;
import com.evdanix.qbank.ui.list.QbankHistoryActivity;
import com.evdanix.qbank.ui.list.QbankPSCListActivity;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.MiscTestEnvironment;

/**
 * The shell's question-bank entry: for a chosen subject the home shows the subject's modules from
 * the server in the grid and its chapters below it; a chapter's paper is started, answered and
 * handed in, and the home's figures are then counted from the user's graded answers. The grid's
 * past papers list a paper never started as 开始做题, and its introduction gives the paper's time
 * and score; its special practice opens the subject's specials. Without a subject the subject
 * choice opens, and a ticked subject opens its home.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankHomeScreenJobTest {

    /**
     * JUnit applies this rule around every test, and its server answers the screens' requests.
     */
    @Rule
    public final QbankJob job = new QbankJob();

    @Before
    public void signIn() throws Exception {
        MiscTestEnvironment.signIn(1001);
    }

    @After
    public void signOut() throws Exception {
        MiscTestEnvironment.signIn(0);
    }

    /**
     * The width is exactly 1080 and the height at most 1920, then the view is laid out at its
     * measured height. A RecyclerView therefore binds only the rows that fit.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The first page of the home's module grid. */
    private static GridView modules(QbankHomeNActivity home) {
        // Takes the pager's child 0 as the grid; the cast fails if that child is not a GridView.
        return (GridView) ((ViewPager) home.findViewById(R.id.ntk_home_viewpager)).getChildAt(0);
    }

    /** The home screen's question-bank entry (the shell's receiver) for the user's subject on sku 3. */
    private static <T extends Activity> ActivityController<T> enter(long subjectId, Class<T> screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The sku and subject are set before toHomePage, because the started screen depends on
        // them: subject 0 leads to the subject choice and 31 leads to the home.
        FrameHelper.setSkuId(app, 3);
        AppInfo.INSTANCE.setSubjectId(subjectId);
        QbankTransferHelper.toHomePage();
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        // Fails at once if the entry opened a different screen than the test expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume. The idle call afterwards lets
        // the requests posted during those steps deliver.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The papers of the home's chapter in row `row`, expanded by the user's tap. */
    private static RecyclerView chapterPapers(QbankHomeNActivity home, int row) {
        RecyclerView chapters = home.findViewById(R.id.qbank_fragment_list_chapter_rv);
        // Laid out first so the chapter row exists to be clicked.
        layOut(chapters);
        chapters.getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
        // Laid out again because the clicked row has grown to hold its nested paper list.
        layOut(chapters);
        RecyclerView papers = chapters.getChildAt(row).findViewById(R.id.qbank_item_chapter_item_two_rv);
        // The nested list needs its own layout pass before its rows exist.
        layOut(papers);
        return papers;
    }

    @Test
    public void homeListsItsModulesAndAChapterPaperHandedInCountsInTheFigures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<QbankHomeNActivity> controller = enter(31, QbankHomeNActivity.class);
        QbankHomeNActivity home = controller.get();
        TextView count = home.findViewById(R.id.qbank_home_topic_quantity_tv);
        // No paper has been handed in yet, so the count starts at 0.
        assertEquals("0", count.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.qbank_home_gv).getVisibility());
        assertEquals("历年真题", ((HomeModelInfoEntity) modules(home).getAdapter().getItem(0)).getModelName());

        // The default module, the chapters, is listed below the grid: a chapter opens on its papers.
        RecyclerView papers = chapterPapers(home, 0);
        TextView start = papers.getChildAt(0).findViewById(R.id.qbank_chapter_item_into_tv);
        assertEquals("开始测试", start.getText().toString());
        // The click records the answering screen's intent, taken below from the application
        // shadow.
        start.performClick();
        ShadowLooper.idleMainLooper();

        Intent toAnswer = Shadows.shadowOf(app).getNextStartedActivity();
        QbankAnswerActivity answering = Robolectric.buildActivity(QbankAnswerActivity.class, toAnswer).setup().get();
        ShadowLooper.idleMainLooper();
        QbankJob.choose(answering, 0, 0); // right: A
        QbankJob.choose(answering, 1, 0); // wrong: C is right
        QbankJob.handIn(answering.findViewById(R.id.qbank_title_tv_submit));
        // Handing in opens the practice report rather than returning to the home.
        Intent toReport = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankPractiseReportActivity.class.getName(), toReport.getComponent().getClassName());
        QbankPractiseReportActivity report = Robolectric.buildActivity(QbankPractiseReportActivity.class, toReport).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("3.5", ((TextView) report.findViewById(R.id.qbank_tv_r_s_diff)).getText().toString()); // the paper's difficulty

        // Pausing and resuming the home makes it show fresh figures. Two questions were answered
        // and one was right, so the count is expected to read 2 and the accuracy 1 of 2, which is
        // 50%.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("2", count.getText().toString());
        assertEquals("50%", ((TextView) home.findViewById(R.id.qbank_home_accuracy_tv)).getText().toString());
    }

    @Test
    public void theSecondChapterPractisesItsOwnPaper() throws Exception {
        QbankHomeNActivity home = enter(31, QbankHomeNActivity.class).get();
        // Row 1 is the second chapter; it has its own paper, whose first question has id 41.
        RecyclerView papers = chapterPapers(home, 1);
        assertEquals("判断题练习", ((TextView) papers.getChildAt(0).findViewById(R.id.qbank_item_chapter_item_two_tv)).getText().toString());
        papers.getChildAt(0).findViewById(R.id.qbank_chapter_item_into_tv).performClick();
        ShadowLooper.idleMainLooper();
        QbankAnswerActivity answering = Robolectric.buildActivity(QbankAnswerActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(41L, answering.mViewModel.getMTitles().get(0).getTitleId());
    }

    @Test
    public void aNewPastPaperStartsOnItsIntroductionWithItsTimeAndScore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QbankHomeNActivity home = enter(31, QbankHomeNActivity.class).get();
        // Position 0 is the 历年真题 module checked in the first test.
        modules(home).performItemClick(null, 0, 0); // 历年真题
        QbankHistoryActivity history = Robolectric.buildActivity(QbankHistoryActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // the region picker offers the regions of the subject's past papers
        assertEquals(View.VISIBLE, history.findViewById(R.id.qbank_fl_history_terrain).getVisibility());
        RecyclerView papers = history.findViewById(R.id.qbank_rv_history_list);
        layOut(papers);
        View row = papers.getChildAt(0);
        // The first past paper's title and its difficulty, the same 3.5 the report showed.
        assertEquals("模拟试卷一", ((TextView) row.findViewById(R.id.qbank_tv_bzt_title)).getText().toString());
        assertEquals("3.5", ((TextView) row.findViewById(R.id.qbank_tv_bzt_difficulty)).getText().toString());
        TextView start = row.findViewById(R.id.qbank_tv_bzt_click);
        assertEquals("开始做题", start.getText().toString());

        // No idle is needed here: the click records the started intent directly.
        start.performClick();
        Intent toIntroduction = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankTypeIntroductionActivity.class.getName(), toIntroduction.getComponent().getClassName());
        QbankTypeIntroductionActivity introduction = Robolectric.buildActivity(QbankTypeIntroductionActivity.class, toIntroduction).setup().get();
        ShadowLooper.idleMainLooper();
        // The introduction shows the paper's time in minutes, its score as a decimal and the
        // number of its parts.
        assertEquals("90分钟", ((TextView) introduction.findViewById(R.id.qbank_tv_type_time)).getText().toString());
        assertEquals("100.0分", ((TextView) introduction.findViewById(R.id.qbank_tv_type_score)).getText().toString());
        assertEquals("共分为1个部分：", ((TextView) introduction.findViewById(R.id.qbank_tv_type_num)).getText().toString());
    }

    @Test
    public void withoutASubjectTheChoiceOpensAndATickedSubjectOpensItsHome() throws Exception {
        // With subject 0 the entry opens the subject choice instead of the home.
        QBankHomeSelectSubjectActivity choice = enter(0, QBankHomeSelectSubjectActivity.class).get();
        RecyclerView subjects = choice.findViewById(R.id.qbank_home_select_subject_rv);
        CheckBox first = subjects.getChildAt(0).findViewById(R.id.qbank_home_select_subject_item_cb);
        assertEquals("科目1", first.getText().toString());
        // No hand layout is done here, so a positive height shows that the activity's own pass
        // laid the row out.
        assertTrue(first.getHeight() > 0);
        first.performClick();
        // Ticking the subject stores its id, 31, on AppInfo before the home is started from the
        // choice screen.
        assertEquals(31, AppInfo.INSTANCE.getSubjectId());
        assertEquals(QbankHomeNActivity.class.getName(),
                Shadows.shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void specialPracticeOpensFromTheHomesModulesAndListsTheSpecials() throws Exception {
        QbankHomeNActivity home = enter(31, QbankHomeNActivity.class).get();
        // the subject's modules as the server lists them (subject/modelinfos): the third, special practice
        assertEquals("专项练习", ((HomeModelInfoEntity) modules(home).getAdapter().getItem(2)).getModelName());
        // Position 2 is the special-practice module named just above.
        modules(home).performItemClick(null, 2, 2);
        Intent toList = Shadows.shadowOf(home).getNextStartedActivity();
        // The list screen receives 8 under "code", and the exam-point module below passes 10.
        assertEquals(8, toList.getIntExtra("code", 0));

        QbankPSCListActivity list = Robolectric.buildActivity(QbankPSCListActivity.class, toList).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView specials = list.findViewById(R.id.qbank_fragment_list_special_rv);
        TextView first = specials.getChildAt(0).findViewById(R.id.qbank_item_special_item_one_tv);
        assertEquals("会计基础专项", first.getText().toString());
        assertTrue(first.getHeight() > 0);

        // the special expanded lists its paper, which its 随机练习 starts
        specials.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The clicked special has expanded, so it is laid out again before its nested paper list
        // is read.
        layOut(specials);
        RecyclerView papers = specials.getChildAt(0).findViewById(R.id.qbank_item_special_item_two_rv);
        layOut(papers);
        assertEquals("会计基础专项练习", ((TextView) papers.getChildAt(0).findViewById(R.id.qbank_item_special_item_two_tv)).getText().toString());
        papers.getChildAt(0).findViewById(R.id.qbank_special_item_into_tv).performClick();
        QbankAnswerActivity answering = Robolectric.buildActivity(QbankAnswerActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The special's paper opens on the question with id 21.
        assertEquals(21L, answering.mViewModel.getMTitles().get(0).getTitleId());
    }

    @Test
    public void examPointPracticeOpensFromTheHomesModulesOnTheSubjectsPoints() throws Exception {
        QbankHomeNActivity home = enter(31, QbankHomeNActivity.class).get();
        // the grid's second page (four modules a page): exam-point practice second on it
        ViewPager pages = home.findViewById(R.id.ntk_home_viewpager);
        // Page 1 is selected first, then child 1 of the pager is read as that page's grid.
        pages.setCurrentItem(1);
        GridView second = (GridView) pages.getChildAt(1);
        assertEquals("考点练习", ((HomeModelInfoEntity) second.getAdapter().getItem(1)).getModelName());
        second.performItemClick(null, 1, 1);
        Intent toList = Shadows.shadowOf(home).getNextStartedActivity();
        // The exam-point module passes 10 under "code" to the same list screen.
        assertEquals(10, toList.getIntExtra("code", 0));

        QbankPSCListActivity list = Robolectric.buildActivity(QbankPSCListActivity.class, toList).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView points = list.findViewById(R.id.qbank_fragment_list_testing_points_rv);
        layOut(points);
        View first = points.getChildAt(0);
        assertEquals("第一章 会计概述", ((TextView) first.findViewById(R.id.qbank_item_points_item_one_tv)).getText().toString());
        // the subject's five questions under the point and its two sub-points, none done yet by this user
        assertEquals("/5", ((TextView) first.findViewById(R.id.qbank_item_points_item_one_total)).getText().toString());
        // The "current" field reads 0, matching the total of five with nothing done.
        assertEquals("0", ((TextView) first.findViewById(R.id.qbank_item_points_item_one_current)).getText().toString());

        // never practised, the point offers no 继续练习; its practice opens on the questions under it
        TextView practise = first.findViewById(R.id.qbank_point_item_into_tv);
        // trim lets blank whitespace count as no label.
        assertEquals("", practise.getText().toString().trim());
        practise.performClick();
        QbankAnswerActivity answering = Robolectric.buildActivity(QbankAnswerActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The practice holds the five questions counted as "/5" on the list, starting at the
        // question with id 1.
        assertEquals(5, answering.mViewModel.getMPaper().getTotalCount());
        assertEquals(1L, answering.mViewModel.getMTitles().get(0).getTitleId());
    }
}
