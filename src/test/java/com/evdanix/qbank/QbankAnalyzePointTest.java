/*
 * Fills a QbankAnalyzePointAdapter in a RecyclerView on an activity with a small tree of points
 * built by point(), and lays the list out so that view holders exist. It then reads the first
 * holder's label and taps it. The label is the leaf reached by following first children, while the
 * click listener receives that row's top-level point.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.adpater.QbankAnalyzePointAdapter;
import com.evdanix.qbank.bean.answer.TitleEntity;
import com.google.android.flexbox.FlexboxLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The exam points under a question's analysis: each shows its most specific point (down its first
 * branch), and tapping one opens that point.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankAnalyzePointTest {

    private static TitleEntity.PointsEntity point(String name, TitleEntity.PointsEntity... children) {
        TitleEntity.PointsEntity point = new TitleEntity.PointsEntity();
        point.setEpName(name);
        // Children are copied into a new ArrayList, so a point with no varargs gets an empty list
        // rather than null; that empty list ends the descent.
        point.setChildrenPoints(new ArrayList<>(Arrays.asList(children)));
        return point;
    }

    @Test
    public void pointsShowTheirLeafAndOpenOnTap() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        // A RecyclerView with no layout manager lays out nothing, so one is set before layout.
        list.setLayoutManager(new FlexboxLayoutManager(activity));
        activity.setContentView(list);
        QbankAnalyzePointAdapter adapter = new QbankAnalyzePointAdapter(activity);
        List<String> opened = new ArrayList<>();
        // The listener is a Kotlin function type, so the lambda has to return Unit.
        adapter.setItemClickListener(p -> { opened.add(p.getEpName()); return kotlin.Unit.INSTANCE; });
        list.setAdapter(adapter);
        // The first point has a three-level chain down its first children; the second has none.
        adapter.setNewData(Arrays.asList(point("会计概述", point("会计要素", point("资产"))), point("税法")));
        list.measure(0, 0);
        // Measuring and laying out with fixed bounds makes the RecyclerView bind holders without
        // waiting for a frame.
        list.layout(0, 0, 1000, 400);

        QbankAnalyzePointAdapter.ViewHolder first = (QbankAnalyzePointAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        // Row 0 shows the deepest point of its chain, not the top point's name.
        assertEquals("资产", first.getTv_point().getText().toString());
        first.getTv_point().performClick();
        // The listener receives the row's top-level point, not the leaf it displays.
        assertEquals("[会计概述]", opened.toString());
    }
}
