/*
 * Checks that the report view model computes an axis maximum of 100 for a curve of 60 and 80, and
 * that computing it leaves the caller's list of points in its original order.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import com.evdanix.qbank.bean.report.ReportEntity;
import com.evdanix.qbank.ui.report.viewmodel.QbankReportViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The report screens size their curve's axis from the report's own per-attempt values.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankReportCurveTest {

    @Test
    public void theAxisLeavesTheReportsCurveInOrder() {
        List<ReportEntity.Correc> curve = new ArrayList<>();
        for (float rate : new float[]{60f, 80f}) {
            ReportEntity.Correc point = new ReportEntity.Correc();
            point.setCorrect(rate);
            curve.add(point);
        }

        // The assertions after this call read the same list: if computerMaxY sorted or rewrote it,
        // index 0 would no longer read 60.
        assertEquals(100f, new QbankReportViewModel().computerMaxY(curve), 0f);
        assertEquals(60f, curve.get(0).getCorrect(), 0f);
        assertEquals(80f, curve.get(1).getCorrect(), 0f);
    }
}
