/*
 * Binds exam-point rows through the first- and second-level point adapters and checks the text,
 * click routing and star images of each row. The first test gives three points with different
 * question counts and last statuses, taps each row's action text and records which listener method
 * ran. The second test rebinds one holder from a five-star point to a two-star point to check that
 * stars left over from the first bind are cleared.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.adpater.points.QbankPointOneAdapter;
import com.evdanix.qbank.adpater.points.QbankPointTwoAdapter;
import com.evdanix.qbank.bean.points.TestingPointsEntity;
import com.evdanix.qbank.listener.TestingPointsClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The exam-points list: a point left half done offers "continue", a finished one starts afresh, and
 * a point with no questions only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankTestingPointsListTest {

    @Test
    public void tappingAPointContinuesOrStartsItsPractice() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<TestingPointsEntity> points = new ArrayList<>();
        // A half-done point (4 of 10, last status 0) shows 继续练习 and routes to OneInfoClick. A
        // fully done point (8 of 8) routes to OneItemClick. A point with no questions shows 暂无题目
        // and fires neither.
        int[][] counts = {{10, 4, 0}, {8, 8, 1}, {0, 0, 1}}; // titleCount, doTitleCount, lastDoStatus
        for (int[] c : counts) {
            TestingPointsEntity point = new TestingPointsEntity();
            // The names become 考点0, 考点1 and 考点2, taken from the list size before each add.
            point.setName("考点" + points.size());
            point.setTitleCount(c[0]);
            point.setDoTitleCount(c[1]);
            point.setLastDoStatus(c[2]);
            points.add(point);
        }
        List<String> got = new ArrayList<>();
        // Only the first-level callbacks record anything; the rest stay empty, since only
        // first-level rows are bound here.
        QbankPointOneAdapter adapter = new QbankPointOneAdapter(points, new TestingPointsClickListener() {
            public void OneItemClick(TestingPointsEntity data) { got.add("start " + data.getName()); }
            public void OneInfoClick(TestingPointsEntity data) { got.add("continue " + data.getName()); }
            public void TwoItemClick(TestingPointsEntity data) { }
            public void TwoInfoClick(TestingPointsEntity data) { }
            public void ThreeItemClick(TestingPointsEntity data) { }
            public void ThreeInfoClick(TestingPointsEntity data) { }
            public void OneUnfoldClick(long id, RecyclerView rv, boolean boo) { }
        });
        FrameLayout parent = new FrameLayout(activity);
        List<QbankPointOneAdapter.PointsOneViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            QbankPointOneAdapter.PointsOneViewHolder row = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(row, i);
            rows.add(row);
        }

        assertEquals("继续练习", rows.get(0).getItemIntoTv().getText().toString());
        assertEquals("暂无题目", rows.get(2).getItemIntoTv().getText().toString());
        for (QbankPointOneAdapter.PointsOneViewHolder row : rows) {
            row.getItemIntoTv().performClick();
        }
        // Idling runs any work the clicks posted before the recorded calls are compared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The third point records nothing, so the list has only two entries.
        assertEquals("[continue 考点0, start 考点1]", got.toString());
    }

    @Test
    public void aReboundRowShowsOnlyTheStarsOfItsPoint() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<TestingPointsEntity> points = new ArrayList<>();
        for (int stars : new int[] {5, 2}) {
            TestingPointsEntity point = new TestingPointsEntity();
            point.setTitleCount(10);
            point.setDoTitleCount(4);
            point.setStarNum(stars);
            points.add(point);
        }
        // A null listener is enough because nothing is clicked in this test.
        QbankPointTwoAdapter adapter = new QbankPointTwoAdapter(points, null);
        QbankPointTwoAdapter.PointsTwoViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // The five-star point is bound first and then the two-star point, into the same holder, so
        // star 3 must be reset to the normal image while star 2 stays selected.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);

        assertEquals(R.drawable.nqbank_points_item_star_sel, shadowOf(row.getItemStar2().getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.nqbank_points_item_star_nor, shadowOf(row.getItemStar3().getDrawable()).getCreatedFromResId());
    }
}
