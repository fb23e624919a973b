/*
 * Checks the rich text view that renders question text. For a type 8 title, each blank becomes a
 * clickable span, and clicking one opens a dialog listing the options. Picking an option closes
 * the dialog, reports the full answer list to the change listener and writes the option into that
 * blank. Further tests check that a second question's blank lists only its own options, and that a
 * bold tag wrapping a paragraph ends its style at the end of the text.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.view.richtext.QbankRichTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A choose-the-blank question (type 8) in the answering screen's rich text: tapping a blank opens
 * the option list, and the picked option becomes that blank's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankTianKongChoiceTest {

    @Test
    public void pickedOptionFillsTheTappedBlank() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        QbankRichTextView text = new QbankRichTextView(activity);
        activity.setContentView(text);
        List<TitleEntity.OptionEntity> options = new ArrayList<>();
        for (String content : new String[]{"北京", "上海"}) {
            TitleEntity.OptionEntity option = new TitleEntity.OptionEntity();
            option.setOptionContent(content);
            options.add(option);
        }
        List<List<String>> changes = new ArrayList<>();
        // A copy of each reported list is stored, so later changes to the passed list cannot alter
        // what was recorded.
        text.setOnUserAnswerChangeListener(answers -> changes.add(new ArrayList<>(answers)));
        // The two runs of underscores become two blanks, whose correct answers are 北京 and 上海.
        text.setTitleDes("首都是_____，最大城市是_____。", options, Arrays.asList("北京", "上海"), null, 8, false);

        ClickableSpan[] blanks = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        assertEquals(2, blanks.length);
        // Taps the second blank, so the pick goes to index 1 of the answers.
        blanks[1].onClick(text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.qbank_rv_tian_kong_xuan_ze);
        // Measuring and laying out the dialog's list creates its rows; row 1 holds 上海.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        list.getChildAt(1).performClick();

        assertFalse(dialog.isShowing());
        // Exactly one change was reported: the first blank is still an empty string and the second
        // holds 上海.
        assertEquals(Arrays.asList(Arrays.asList("", "上海")), changes);
        // The unanswered blank shows the 点击作答 placeholder, and each blank is padded with three
        // spaces on each side.
        assertEquals("首都是   点击作答   ，最大城市是   上海   。", text.getText().toString());
    }

    @Test
    public void blankOfTheNextQuestionOffersItsOwnOptions() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        QbankRichTextView text = new QbankRichTextView(activity);
        activity.setContentView(text);
        text.setTitleDes("首都是_____。", options("北京", "上海", "广州"), Arrays.asList("北京"), null, 8, false);
        tapBlank(text);
        ShadowDialog.getLatestDialog().dismiss();
        // The second question has two options, so its dialog must list 2 rather than the 3 of the
        // first question.
        text.setTitleDes("最大城市是_____。", options("上海", "深圳"), Arrays.asList("上海"), null, 8, false);
        tapBlank(text);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.qbank_rv_tian_kong_xuan_ze);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void boldAroundAParagraphEndsWithTheText() {
        QbankRichTextView text = new QbankRichTextView(Robolectric.setupActivity(FragmentActivity.class));
        text.setTitleDes("<b><p>加粗</p></b>", null, null, null, 1, false);
        Spanned shown = (Spanned) text.getText();
        assertEquals("加粗", shown.toString());
        // The shown string 加粗 has length 2, and the bold span must end at 2 rather than past the
        // text.
        assertEquals(2, shown.getSpanEnd(shown.getSpans(0, 2, StyleSpan.class)[0]));
    }

    /**
     * Wraps each content string in an option with only its content set.
     */
    private static List<TitleEntity.OptionEntity> options(String... contents) {
        List<TitleEntity.OptionEntity> options = new ArrayList<>();
        for (String content : contents) {
            TitleEntity.OptionEntity option = new TitleEntity.OptionEntity();
            option.setOptionContent(content);
            options.add(option);
        }
        return options;
    }

    /**
     * Clicks the first clickable span of the current text, which opens the option dialog.
     */
    private static void tapBlank(QbankRichTextView text) {
        ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class)[0].onClick(text);
    }
}
