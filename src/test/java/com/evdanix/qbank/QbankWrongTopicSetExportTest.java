/*
 * Builds a small point tree, binds its first row with the first-level adapter in mode 2, and taps
 * that row's select icon. The adapter reports the change through a Kotlin callback.
 * ExportStateUtils then reads the selection straight from the tree's entities, so the selection is
 * expected to be stored on those entities.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetOneAdapter;
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetThreeAdapter;
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetTwoAdapter;
import com.evdanix.qbank.bean.points.TestingPointsEntity;
import com.evdanix.qbank.listener.WrongTopicSetClickListener;
import com.evdanix.qbank.utils.ExportStateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The wrong-question book's point tree in export mode (adapter mode 2): selecting a first-level
 * point selects all its children, which become the exported point ids; the row cannot be swiped.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankWrongTopicSetExportTest {

    /**
     * Makes a point with only an id and a name. Its child list is expected to exist already, since
     * the test adds to it straight away.
     */
    private static TestingPointsEntity point(long id, String name) {
        TestingPointsEntity point = new TestingPointsEntity();
        point.setId(id);
        point.setName(name);
        return point;
    }

    @Test
    public void selectingAChapterSelectsItsPointsForExport() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Chapter 1 has the children 11 and 12, and chapter 2 has none. After only chapter 1 is
        // selected, this lets the test tell the children's ids from the chapter's id.
        TestingPointsEntity chapter = point(1, "第一章");
        chapter.getChildPoints().add(point(11, "资产"));
        chapter.getChildPoints().add(point(12, "负债"));
        ArrayList<TestingPointsEntity> data = new ArrayList<>();
        data.add(chapter);
        data.add(point(2, "第二章"));
        List<String> reported = new ArrayList<>();
        // Mode 2 is the export mode. The callback returns Unit.INSTANCE because it implements a
        // Kotlin function type, and it records each report as index:selected.
        QbankWrongTopicSetOneAdapter adapter = new QbankWrongTopicSetOneAdapter(data, new NoClicks(), 2,
                (index, selected) -> {
                    reported.add(index + ":" + selected);
                    return Unit.INSTANCE;
                });
        QbankWrongTopicSetOneAdapter.PointsOneViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("第一章", row.getItemContent().getText().toString());
        // In export mode the row's swipe layout is expected to be turned off.
        assertTrue(!row.getQbank_wrong_slide_sml_one().isSwipeEnable());

        // Tapping row 0's select icon should report 0:true once. The looper is idled in case that
        // report is posted.
        row.getQbank_wrong_item_exported_select_iv().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0:true]", reported.toString());
        // Only the child ids 11 and 12 are expected, joined by a comma with none at the end. The
        // chapter's own id 1 is not included.
        assertEquals("11,12", ExportStateUtils.INSTANCE.getSelectedPoints(data));
        // Chapter 2 was not selected, so the tree is not fully selected.
        assertTrue(!ExportStateUtils.INSTANCE.isAllSelected(data));
    }

    /**
     * NoClicks gives the adapter a listener that ignores every item, close and unfold event,
     * because the test only exercises selection.
     */
    private static final class NoClicks implements WrongTopicSetClickListener {
        @Override public void oneItemClick(long id) { }
        @Override public void oneCloseClick(int index, ArrayList<TestingPointsEntity> data, QbankWrongTopicSetOneAdapter adapter) { }
        @Override public void twoItemClick(long id) { }
        @Override public void twoCloseClick(int index, ArrayList<TestingPointsEntity> data, QbankWrongTopicSetTwoAdapter adapter) { }
        @Override public void threeItemClick(long id) { }
        @Override public void threeCloseClick(int index, ArrayList<TestingPointsEntity> data, QbankWrongTopicSetThreeAdapter adapter) { }
        @Override public void oneUnfoldClick(long id, RecyclerView rv) { }
    }
}
