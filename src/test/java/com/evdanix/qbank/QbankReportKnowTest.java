/*
 * Builds a two-level exam-point tree by hand: two second-level rows, each with one child, bound
 * with expansion on. Rebinding the first row, as a refresh would, must leave the second row's
 * nested list showing its own child. So each holder's child adapter has to hold that row's
 * children, not whatever was bound last.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.evdanix.qbank.adpater.report.QbankReportKnowThreeAdapter;
import com.evdanix.qbank.adpater.report.QbankReportKnowTwoAdapter;
import com.evdanix.qbank.bean.report.ReportEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The report's exam-point tree: an expanded second-level point lists its own third-level points.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankReportKnowTest {

    /**
     * Makes a point with a name and a child list; leaf children get an empty list rather than
     * null.
     */
    private static ReportEntity.PointInfos point(String name, List<ReportEntity.PointInfos> children) {
        ReportEntity.PointInfos point = new ReportEntity.PointInfos();
        point.setPointName(name);
        point.setChildren(children);
        return point;
    }

    @Test
    public void rowsExpandedTogetherKeepTheirOwnChildrenWhenRebound() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<ReportEntity.PointInfos> rows = new ArrayList<>();
        rows.add(point("资产", Collections.singletonList(point("流动资产", new ArrayList<>()))));
        rows.add(point("负债", Collections.singletonList(point("流动负债", new ArrayList<>()))));
        QbankReportKnowTwoAdapter adapter = new QbankReportKnowTwoAdapter(rows, true);
        // With expansion on, the nested list's adapter is expected to carry the children that the
        // final check reads.
        adapter.setExpansion(true);
        FrameLayout parent = new FrameLayout(activity);
        QbankReportKnowTwoAdapter.KnowTwoViewHolder first = adapter.onCreateViewHolder(parent, 0);
        QbankReportKnowTwoAdapter.KnowTwoViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(second, 1);

        // Only the first holder is rebound here; the second holder is left as it was bound before.
        adapter.onBindViewHolder(first, 0); // a refresh rebinds the rows

        // The nested RecyclerView's adapter is cast to the third-level adapter, and its first item
        // must still be 流动负债, the second row's only child.
        QbankReportKnowThreeAdapter secondChildren = (QbankReportKnowThreeAdapter) second.getQbank_rv_itwo_list().getAdapter();
        assertEquals("流动负债", secondChildren.getData().get(0).getPointName());
    }
}
