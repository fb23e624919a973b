/*
 * Builds two wrong titles, binds each to its own holder created from the adapter, and reads the
 * holder's views directly. The adapter gets a method reference as its open callback, which
 * collects the position that each tap reports.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetAdapter;
import com.evdanix.qbank.bean.answer.TitleEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The wrong-question book's latest list: each question shows its type, how often it was done and
 * got wrong; tapping one opens it by its position.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankWrongNewsetListTest {

    @Test
    public void rowsShowTheCountsAndOpenTheirQuestion() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<TitleEntity> wrong = new ArrayList<>();
        // Title i is given a do count of i + 2 and an error count of i, so the first row has 1
        // error out of 3 and the second 2 out of 4.
        for (int i = 1; i <= 2; i++) {
            TitleEntity title = new TitleEntity();
            title.setTypeName("单选题");
            title.setDes("题干" + i);
            title.setDoCount(i + 2);
            title.setErrorCount(i);
            wrong.add(title);
        }
        List<Integer> opened = new ArrayList<>();
        // The callback opened::add records each position the adapter reports, and the final assert
        // reads those positions back.
        QbankWrongNewsetAdapter adapter = new QbankWrongNewsetAdapter(wrong, 0, opened::add);
        FrameLayout parent = new FrameLayout(activity);
        QbankWrongNewsetAdapter.MyHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        QbankWrongNewsetAdapter.MyHolder last = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(last, 1);

        assertEquals("1", first.getItemErrorNum().getText().toString());
        assertEquals("3", first.getItemTotalNum().getText().toString());
        assertEquals("题干1", first.getItemTopicView().getText().toString());
        // The bottom divider is expected on every row but the last, so it shows for position 0 and
        // is hidden for position 1.
        assertEquals(View.VISIBLE, first.getItemBottomLine().getVisibility());
        assertEquals(View.GONE, last.getItemBottomLine().getVisibility());

        // A tap on the last row is expected to report position 1. The looper is idled in case the
        // callback is posted and not called at once.
        last.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1]", opened.toString());
    }
}
