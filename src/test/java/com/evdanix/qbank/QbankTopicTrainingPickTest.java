/*
 * Builds a four-type entity, binds one holder per type through the grid adapter, and then drives
 * picking only by clicking the holders' views. After each series of taps it reads the adapter's
 * two output strings, which it expects to change with each click.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.evdanix.qbank.adpater.training.QbankTopicTrainingGvAdapter;
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Building a topic-training paper: question types are picked by tapping, at most three, and a
 * second tap takes one back out; the picked types go to the paper request in tap order.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankTopicTrainingPickTest {

    @Test
    public void atMostThreeTypesArePickedInTapOrder() {
        // Four types get ids "1" to "4" and the names 题型1 to 题型4, so each expected id in the
        // asserts below points back to one row.
        QbankTopicTrainingEntity entity = new QbankTopicTrainingEntity();
        for (int i = 1; i <= 4; i++) {
            QbankTopicTrainingEntity.TitleType type = new QbankTopicTrainingEntity.TitleType();
            type.setBigTitleType(String.valueOf(i));
            type.setTypeName("题型" + i);
            entity.getTitleTypes().add(type);
        }
        QbankTopicTrainingGvAdapter adapter = new QbankTopicTrainingGvAdapter(entity);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Each holder is kept and bound to its own position, because clicks are sent to these
        // holders and no RecyclerView lays out any rows.
        QbankTopicTrainingGvAdapter.MyHolder[] items = new QbankTopicTrainingGvAdapter.MyHolder[4];
        for (int i = 0; i < 4; i++) {
            items[i] = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(items[i], i);
        }

        // Tapping positions 2, 0, 3 and 1 picks types "3", "1" and "4". The fourth tap, on type
        // "2", is expected to be turned away by the limit of three. Each id is followed by a
        // comma, including the last one.
        for (int i : new int[]{2, 0, 3, 1}) {
            items[i].getView().performClick();
        }
        assertEquals("3,1,4,", adapter.getTopicIds());

        // A second tap on position 0 takes type "1" out, leaving "3,4,". That frees a place, so
        // the tap on position 1 now adds type "2" at the end, giving "3,4,2,".
        items[0].getView().performClick();
        items[1].getView().performClick();
        assertEquals("3,4,2,", adapter.getTopicIds());
        // The type text is expected to start with "3-" and then give each picked name in tap
        // order, each followed by two spaces.
        assertEquals("3-题型3  题型4  题型2  ", adapter.getTopicType());
    }
}
