/*
 * Robolectric tests that open the study record, homework report and study QR code dialogs on a
 * bare FragmentActivity and read the shown views. show builds a host, shows MainStudyRecordDialog
 * for a CourseBean, idles the main looper so the dialog exists, and hands back its root view; text
 * reads a TextView's text from that root. The expected numbers trace the course's millisecond
 * times into whole minutes. The report and QR tests build their dialogs directly and check which
 * parts show for data that is present or missing.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Arrays;

import com.evdanix.ai_class.dialog.CourseStarKidsDialog;
import com.evdanix.ai_class.dialog.MainStudyRecordDialog;
import com.evdanix.ai_class.dialog.WorkReportDialog;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.qbank_transfer.bean.ReportPopEntity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evdanix.ai_class.entity.CourseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The study record of one lesson in the bottom dialog: live, replay and re-study minutes and
 * progress; the chapter homework report; and the class's study QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordDialogTest {

    /**
     * Each call builds a new host activity, so showing the same course twice gives two independent
     * dialogs.
     */
    private static View show(CourseBean course, boolean single) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainStudyRecordDialog dialog = MainStudyRecordDialog.Companion.create();
        dialog.showDialog(course, single, activity.getSupportFragmentManager(), "record");
        // The dialog fragment's transaction runs only when the looper idles; before that getDialog
        // would return null.
        ShadowLooper.idleMainLooper();
        Dialog shown = dialog.getDialog();
        // Any view of the dialog leads to its window's root, from which every other id is found.
        return shown.findViewById(R.id.main_study_recpord_title).getRootView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLessonsMinutesAndProgress() {
        CourseBean course = new CourseBean();
        course.setCourseName("第一章 总论");
        course.setVideoTime("5400000");
        course.setWatchTime("600000");
        course.setWatchProgress("40");
        course.setLWatchTime("61200000");
        course.setRWatchPercentage("75");
        View root = show(course, false);

        assertEquals("第一章 总论", text(root, R.id.main_study_recpord_title));
        // The expected minutes read the times as milliseconds: 5,400,000 / 60,000 = 90 and 600,000
        // / 60,000 = 10.
        assertEquals("90", text(root, R.id.main_study_record_totle_time));
        assertEquals("10", text(root, R.id.main_study_record_look_time));
        assertEquals(40, ((ProgressBar) root.findViewById(R.id.main_study_record_progress)).getProgress());
        // 61,200,000 ms is 1,020 minutes, above 999, so the live time is expected capped as
        // "999+".
        assertEquals("999+", text(root, R.id.main_study_record_look_time2));
        assertEquals(75, ((ProgressBar) root.findViewById(R.id.main_study_record_progress3)).getProgress());
        assertEquals(View.VISIBLE, root.findViewById(R.id.main_study_record_cl3).getVisibility());
    }

    @Test
    public void oldDataFillsTheReStudyPartFromTheLiveRecordAndSingleModeHidesTheOthers() {
        CourseBean old = new CourseBean();
        // Old data with length "95:30": the expected total is 95, the seconds part dropped.
        old.setVideoLength("95:30");
        old.setOldDataStatus("1");
        old.setType(1);
        old.setWatchTime("1200000");
        old.setRWatchTime("60000");
        View root = show(old, false);
        assertEquals("95", text(root, R.id.main_study_record_totle_time3));
        // In the full view the re-study time comes from watchTime: 1,200,000 / 60,000 = 20.
        assertEquals("20", text(root, R.id.main_study_record_look_time3));
        assertEquals(View.VISIBLE, root.findViewById(R.id.main_study_record_hint).getVisibility());

        View single = show(old, true);
        assertEquals("学习记录", text(single, R.id.main_study_record_tv1));
        assertEquals(View.INVISIBLE, single.findViewById(R.id.main_study_record_cl2).getVisibility());
        // In single mode the same slot shows rWatchTime instead: 60,000 / 60,000 = 1.
        assertEquals("1", text(single, R.id.main_study_record_look_time3));
    }

    @Test
    public void aLengthWithoutSecondsShowsAsTheLessonsMinutes() {
        CourseBean course = new CourseBean();
        course.setVideoLength("95");
        // A length with no colon is read as minutes, and a video time of "0" still yields that
        // length rather than 0.
        assertEquals("95", text(show(course, false), R.id.main_study_record_totle_time));
        course.setVideoTime("0");
        assertEquals("95", text(show(course, false), R.id.main_study_record_totle_time));
    }

    @Test
    public void studyQrCodeShowsTheClassImageElseATapAreaThatCloses() {
        // The app's start initialises Fresco before any image view is inflated.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassShortInfo info = new ClassShortInfo();
        info.setStudyQrImgs("qr/301.png");
        // Class info with a QR image path: the image view is expected visible and the tap area
        // hidden.
        CourseStarKidsDialog withQr = CourseStarKidsDialog.newInstance(true, true, android.view.Gravity.CENTER).setClassInfo(info);
        withQr.show(activity.getSupportFragmentManager(), "qr");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, withQr.getDialog().findViewById(R.id.sdv_bg).getVisibility());
        assertEquals(View.GONE, withQr.getDialog().findViewById(R.id.v_click).getVisibility());
        withQr.dismiss();

        // Without class info no image is shown; the tap area is expected to close the dialog,
        // which getDialog returning null after idling confirms.
        CourseStarKidsDialog noQr = CourseStarKidsDialog.newInstance(true, true, android.view.Gravity.CENTER);
        noQr.show(activity.getSupportFragmentManager(), "empty");
        ShadowLooper.idleMainLooper();
        noQr.getDialog().findViewById(R.id.v_click).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(noQr.getDialog());
    }

    /**
     * Builds one knowledge point with done as its total count and right as its right count; the
     * next difficulty is fixed at 2.
     */
    private static ReportPopEntity.PointInfos point(String name, int done, int right) {
        ReportPopEntity.PointInfos point = new ReportPopEntity.PointInfos();
        point.setPointName(name);
        ReportPopEntity.HasNumberMap numbers = new ReportPopEntity.HasNumberMap();
        numbers.setTotleCount(done);
        numbers.setRightCount(right);
        point.setHasNumberMap(numbers);
        point.setNextDifficulty(2);
        return point;
    }

    @Test
    public void homeworkReportShowsTheScoreAndOnePagePerPointElseTheNoReportText() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReportPopEntity report = new ReportPopEntity();
        // A correct rate of 66.6 is expected rounded to "67"; the count and right count feed the
        // total and right texts.
        report.setCorrect(66.6);
        report.setCount(10);
        report.setRightCount(6);
        report.setPointInfos(Arrays.asList(point("会计要素", 6, 4), point("会计等式", 4, 2)));
        WorkReportDialog dialog = WorkReportDialog.Companion.create();
        dialog.showDialog("第二章 作业", report, 1, activity.getSupportFragmentManager(), "report");
        ShadowLooper.idleMainLooper();
        View root = dialog.getDialog().findViewById(R.id.work_report_title).getRootView();
        assertEquals("第二章 作业", text(root, R.id.work_report_title));
        assertEquals("67", text(root, R.id.work_report_item_right_num));
        assertEquals("共10道试题，答对", text(root, R.id.work_report_item_total_topic));
        assertEquals("6", text(root, R.id.work_report_item_total_right));
        // Two points give two pages in the pager.
        assertEquals(2, ((ViewPager2) root.findViewById(R.id.work_report_vp)).getAdapter().getItemCount());
        dialog.dismiss();

        WorkReportDialog empty = WorkReportDialog.Companion.create();
        // This overload gets no report, so the no-topic text is expected shown and the page number
        // hidden.
        empty.showDialog("第三章 作业", 0, activity.getSupportFragmentManager(), "empty");
        ShadowLooper.idleMainLooper();
        View emptyRoot = empty.getDialog().findViewById(R.id.work_report_title).getRootView();
        assertEquals(View.VISIBLE, emptyRoot.findViewById(R.id.work_report_item_no_topic_tv).getVisibility());
        assertEquals(View.GONE, emptyRoot.findViewById(R.id.work_report_page_num).getVisibility());
    }
}
