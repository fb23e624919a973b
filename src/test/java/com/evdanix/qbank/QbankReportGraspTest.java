/*
 * Binds two mastery rows through the report's grasp adapter and checks what each view holder
 * shows. A point still being learned shows its stage over its portion, a matching progress bar,
 * labels for its current and next difficulty, and a visible face icon. A point marked all-mastered
 * shows the mastered label and hides the icon. Each row gets its own holder, created against a
 * plain frame layout parent.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.evdanix.qbank.adpater.report.QbankReportGraspAdapter;
import com.evdanix.qbank.bean.report.ReportEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI report's exam-point mastery list: progress through the stages, difficulty now and next,
 * and the points already mastered.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankReportGraspTest {

    @Test
    public void pointsShowTheirStageOrMastery() {
        // A real activity supplies the context the inflated row layouts need.
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Object> points = new ArrayList<>();
        ReportEntity.PointInfoForAi learning = new ReportEntity.PointInfoForAi();
        learning.setPointName("会计要素");
        // Stage 1 of portion 4 gives the text 1/4 and a progress of 25, a quarter of 100.
        learning.setStage(1);
        learning.setPortion(4);
        // Difficulty 0 is expected to read 简单 and next difficulty 2 to read 困难.
        learning.setDifficulty(0);
        learning.setNextDifficulty(2);
        // With smiling face set to -1 the icon is expected to be VISIBLE, unlike on the mastered
        // row, where it is INVISIBLE.
        learning.setSmilingFace(-1);
        ReportEntity.PointInfoForAi mastered = new ReportEntity.PointInfoForAi();
        // Only allMaster is set here and every other field keeps its default, yet the row must
        // still bind to 已掌握.
        mastered.setAllMaster(true);
        points.add(learning);
        points.add(mastered);
        QbankReportGraspAdapter adapter = new QbankReportGraspAdapter();
        adapter.setNewData(points);
        FrameLayout parent = new FrameLayout(activity);

        QbankReportGraspAdapter.ReportGraspViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("1/4", first.getQbank_tv_grasp().getText().toString());
        assertEquals(25, first.getQbank_pb_grasp_progress().getProgress());
        assertEquals("简单", first.getQbank_tv_grasp_diff1().getText().toString());
        assertEquals("困难", first.getQbank_tv_grasp_diff2().getText().toString());
        assertEquals(View.VISIBLE, first.getQbank_iv_grasp_brow().getVisibility());

        QbankReportGraspAdapter.ReportGraspViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);
        assertEquals("已掌握", second.getQbank_tv_grasp().getText().toString());
        assertEquals(View.INVISIBLE, second.getQbank_iv_grasp_brow().getVisibility());
    }
}
