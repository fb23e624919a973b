/*
 * Drives a question's option list by invoking the option adapter's click listener directly with an
 * index and its option. It then reads the answers and status written back into the title. A title
 * with type model 2 collects picks sorted by option letter. One with type model 1 keeps a single
 * pick and gets a status as soon as it is tapped.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.view.QbankSelectLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The option list of a question: a multiple choice keeps the picks in option order whatever the
 * order of the taps; a single choice replaces its pick and is graded at once.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankSelectLayoutTest {

    /**
     * Builds a title with options A, B and C in that order and the given correct answers; the
     * options are appended to the list the title already returns.
     */
    private static TitleEntity title(int typeModel, String... answers) {
        TitleEntity title = new TitleEntity();
        title.setTypeModel(typeModel);
        title.setAnswers(Arrays.asList(answers));
        for (String sort : new String[]{"A", "B", "C"}) {
            TitleEntity.OptionEntity option = new TitleEntity.OptionEntity();
            option.setSortStr(sort);
            title.getOptions().add(option);
        }
        return title;
    }

    /**
     * Fires the same listener a tap on that option row would, without laying out any views.
     */
    private static void tap(QbankSelectLayout layout, TitleEntity title, int index) {
        layout.qbankSelectOptionAdapter.getOnOptionItemClickListener().invoke(index, title.getOptions().get(index));
    }

    @Test
    public void multipleChoiceKeepsPicksInOptionOrder() {
        QbankSelectLayout layout = new QbankSelectLayout(Robolectric.setupActivity(Activity.class));
        TitleEntity title = title(2, "A", "C");
        layout.setTieleEntity(title, 1, false, true);
        // Tapping C before A still yields [A, C], because picks follow option order rather than
        // tap order.
        tap(layout, title, 2);
        tap(layout, title, 0);
        assertEquals("[A, C]", title.getUserAnswers().toString());
        assertEquals(5, title.getStatus());
    }

    @Test
    public void singleChoiceReplacesItsPickAndIsGraded() {
        QbankSelectLayout layout = new QbankSelectLayout(Robolectric.setupActivity(Activity.class));
        TitleEntity title = title(1, "B");
        layout.setTieleEntity(title, 1, false, true);
        // Picking A against answer B gives status 0; switching to B replaces the pick, and the
        // status becomes 1.
        tap(layout, title, 0);
        assertEquals(0, title.getStatus());
        tap(layout, title, 1);
        assertEquals("[B]", title.getUserAnswers().toString());
        assertEquals(1, title.getStatus());
    }
}
