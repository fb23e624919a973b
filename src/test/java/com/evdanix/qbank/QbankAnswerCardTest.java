/*
 * Builds an answer card from two question types, lays it out at a fixed size and reads the label
 * of every grid cell in every row the card's RecyclerView has bound. The first type holds a page
 * with id -9, a plain question and a question marked as doubtful. The second type holds a group
 * with two child questions and a page with id -8. The expected label list shows how the card
 * numbers these entries.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.bean.answer.TitleTypeEntity;
import com.evdanix.qbank.view.answercard.QbankAnswerCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The answer card numbers the questions on across its rows, counts each child of a material
 * question, leaves out the header and card pages, and shows "?" on a question marked as doubtful.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankAnswerCardTest {

    /**
     * Builds a bare title with only its id and type model set. The test passes 0 for the two pages
     * with negative ids, 1 for questions and 4 for the group that carries child titles.
     */
    private static TitleEntity title(long id, int typeModel) {
        TitleEntity title = new TitleEntity();
        title.setTitleId(id);
        title.setTypeModel(typeModel);
        return title;
    }

    @Test
    public void cardNumbersQuestionsAcrossRows() {
        TitleTypeEntity single = new TitleTypeEntity();
        single.setTypeName("单选题");
        TitleEntity marked = title(2, 1);
        // This question would be number 2; its cell is expected to read "?" instead, while the
        // next number still moves on to 3.
        marked.setHadMarked(1);
        single.setTitles(new ArrayList<>(Arrays.asList(title(-9, 0), title(1, 1), marked)));
        TitleTypeEntity material = new TitleTypeEntity();
        material.setTypeName("材料题");
        TitleEntity group = title(3, 4);
        // The group gets no cell of its own: only four labels are expected in all, so its two
        // children take numbers 3 and 4.
        group.setChildTitles(new ArrayList<>(Arrays.asList(title(31, 1), title(32, 1))));
        material.setTitles(new ArrayList<>(Arrays.asList(group, title(-8, 0))));

        QbankAnswerCardView card = new QbankAnswerCardView(RuntimeEnvironment.getApplication());
        card.setCardDataTitle(Arrays.asList(single, material));
        // A RecyclerView creates its row views only during layout, so without this measure and
        // layout pass getChildCount would be 0 and no labels would be read.
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 1080, 1920);

        RecyclerView rows = card.getQbank_rv_card_list();
        List<String> labels = new ArrayList<>();
        for (int r = 0; r < rows.getChildCount(); r++) {
            View row = rows.getChildAt(r);
            GridView grid = row.findViewById(R.id.qbank_gv_item_card);
            grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Cells are built straight from the adapter with no view to recycle, so each label
                // comes from getView rather than from the grid's laid-out children.
                View cell = grid.getAdapter().getView(i, null, (ViewGroup) grid);
                labels.add(((TextView) cell.findViewById(R.id.qbank_tv_card_gridview_icon)).getText().toString());
            }
        }
        // Page -9 gives no cell, question 1 reads "1", the marked question reads "?", the two
        // children read "3" and "4", and page -8 gives no cell.
        assertEquals(Arrays.asList("1", "?", "3", "4"), labels);
    }
}
