/*
 * Checks the simple answer sheet adapter by binding each row, laying out its nested option list
 * and clicking the option views. The first title is single choice and the second is multiple
 * choice, each with options A, B and C. Clicks write user answers and a status into the title
 * objects, which the test reads back.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbank.adpater.QbankSimpleAnswerAdapter;
import com.evdanix.qbank.bean.answer.TitleEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The simple answer sheet: a single-choice row keeps the last option tapped, a multiple-choice row
 * toggles options and keeps them in option order; a row with an answer is marked answered.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankSimpleAnswerSheetTest {

    /**
     * Creates and binds a row for the position, then measures and lays out its option RecyclerView
     * so that child views exist; without the layout, getChildAt would return null.
     */
    private RecyclerView optionsOf(QbankSimpleAnswerAdapter adapter, FrameLayout parent, int position) {
        BaseViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, position);
        RecyclerView options = row.getView(R.id.qbank_simple_answer_rv_select);
        // The measure and layout sizes only need to fit three option rows; the exact numbers are
        // not checked.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 100);
        return options;
    }

    @Test
    public void tapsSetTheRowsAnswers() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<TitleEntity> titles = new ArrayList<>();
        for (int typeModel : new int[]{1, 2}) {
            TitleEntity title = new TitleEntity();
            title.setTypeModel(typeModel);
            List<TitleEntity.OptionEntity> options = new ArrayList<>();
            for (String sort : new String[]{"A", "B", "C"}) {
                TitleEntity.OptionEntity option = new TitleEntity.OptionEntity();
                option.setSortStr(sort);
                options.add(option);
            }
            title.setOptions(options);
            titles.add(title);
        }
        QbankSimpleAnswerAdapter adapter = new QbankSimpleAnswerAdapter();
        adapter.setNewData(titles);
        FrameLayout parent = new FrameLayout(activity);

        RecyclerView single = optionsOf(adapter, parent, 0);
        // Tapping A and then B leaves only B, and status 5 marks the row as answered.
        single.getChildAt(0).performClick();
        single.getChildAt(1).performClick();
        assertEquals(Arrays.asList("B"), titles.get(0).getUserAnswers());
        assertEquals(5, titles.get(0).getStatus());

        RecyclerView multiple = optionsOf(adapter, parent, 1);
        // Tapping C and then A gives [A, C] in option order.
        multiple.getChildAt(2).performClick();
        multiple.getChildAt(0).performClick();
        assertEquals(Arrays.asList("A", "C"), titles.get(1).getUserAnswers());
        // Clicking both options again removes them, and with no picks left the status drops to -1.
        multiple.getChildAt(0).performClick();
        multiple.getChildAt(2).performClick();
        assertEquals(-1, titles.get(1).getStatus());
    }
}
