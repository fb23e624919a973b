/*
 * Builds a report whose correct-rate curve is 60 then 80 and asks the share helper for its share
 * view. It then checks that the curve list still reads 60, 80 in order, so building the share
 * image does not reorder the report's own points.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evdanix.qbank.bean.report.ReportEntity;
import com.evdanix.qbank.utils.share.ShareReportNewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The report's share image is built from the report before its own curve is drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankReportShareViewTest {

    @Test
    public void theShareImageLeavesTheCurveInOrder() {
        ReportEntity report = new ReportEntity();
        List<ReportEntity.Correc> curve = new ArrayList<>();
        for (float rate : new float[]{60f, 80f}) {
            ReportEntity.Correc point = new ReportEntity.Correc();
            point.setCorrect(rate);
            curve.add(point);
        }
        // The test keeps its own reference to this list, so any change the helper makes to the
        // report's curve shows in the checks below.
        report.setCorrectArr(curve);

        // The returned view is not inspected; only the effect on the curve list is checked.
        new ShareReportNewUtils(Robolectric.setupActivity(Activity.class)).getReportShareView(report, 1);

        assertEquals(60f, curve.get(0).getCorrect(), 0f);
        assertEquals(80f, curve.get(1).getCorrect(), 0f);
    }
}
