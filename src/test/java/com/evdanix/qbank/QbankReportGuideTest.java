package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.qbank.ui.report.view.QbankReportGuidView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The report's first-visit guide: only the hint of the asked kind is shown, pinned to the guide's
 * right edge for the right-hand kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankReportGuideTest {

    @Test
    public void showsTheAskedHintOnly() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        QbankReportGuidView guide = new QbankReportGuidView(activity);
        activity.setContentView(guide);

        guide.setPositionY(new View(activity), QbankReportGuidView.Companion.getRightType());

        assertEquals(View.VISIBLE, guide.rightImg.getVisibility());
        assertEquals(View.GONE, guide.centerImg.getVisibility());
        assertEquals(R.id.qbank_fl_guid, ((ConstraintLayout.LayoutParams) guide.rightImg.getLayoutParams()).rightToRight);
    }
}
