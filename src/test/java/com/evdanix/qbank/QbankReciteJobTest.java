/*
 * Drives the recite screens end to end under Robolectric against the rule's server. Each test
 * builds an activity from an intent, idles the main looper so the loads it started can finish, and
 * then reads views, adapter data or the flags stored on the server. The first test walks from the
 * home screen to the collected list and then to an entry page. It takes each next intent from the
 * shadow of the activity that started it, so its steps must run in that order. Rx main-thread work
 * is made synchronous before each test and restored after it, and the flag helper reads back what
 * a tap wrote to the server.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.qbank.bean.recite.ReciteCollectListItemVo;
import com.evdanix.qbank.bean.recite.ReciteEntryListVo;
import com.evdanix.qbank.ui.recite.QbankReciteActivity;
import com.evdanix.qbank.ui.recite.QbankReciteCollectActivity;
import com.evdanix.qbank.ui.recite.QbankRecitePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Recite mode against the local question-bank server: the recite home lists the entries of the asked
 * exam points with the collected and remembered counts, opens the collected points, and a collected
 * entry is un-collected from its page; a remembered entry is un-remembered; an empty list shows the
 * empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankReciteJobTest {

    /**
     * JUnit applies this rule around each test; its server field is what the flag helper queries.
     */
    @Rule
    public final QbankJob job = new QbankJob();

    @Before
    public void setUp() {
        // Handing main-thread scheduling to the trampoline runs work observed on the main thread
        // at once, on the calling thread, so results are already in the views once the looper has
        // been idled.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Resetting keeps the trampoline hook from carrying over into later test classes.
        RxAndroidPlugins.reset();
    }

    /**
     * Finds the qbank_recite record whose entryId matches and returns the named field as an int;
     * for example, flag("9001", "whetherCollect") after un-collecting is 0.
     */
    private int flag(String entryId, String flag) {
        return job.server.state().find("qbank_recite", "entryId", entryId).get(flag).getAsInt();
    }

    @Test
    public void homeOpensTheCollectedPointAndUncollectsItsEntry() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QbankReciteActivity.class)
                .putExtra("QBANK_AI_POINT_IDS", "632,633");
        QbankReciteActivity home = Robolectric.buildActivity(QbankReciteActivity.class, open).setup().get();
        // Idling lets the posted loads land before the counts and adapter data are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", home.getTv_collect_num().getText().toString());
        assertEquals("1", home.getTv_remember_num().getText().toString());
        ReciteEntryListVo first = home.getReciteAdapter().getData().get(0);
        assertEquals("会计要素", first.getAiPointName());
        assertEquals(2, first.getChidEntryNum());
        // Two entries are listed for the two point ids passed in, and the first has two child
        // entries.
        assertEquals(2, home.getReciteAdapter().getData().size());

        // Under Robolectric the click only records the started intent, so the collected list is
        // built by hand from that intent.
        home.getRl_recite_collect().performClick();
        Intent collectIntent = shadowOf(home).getNextStartedActivity();
        QbankReciteCollectActivity collect = Robolectric.buildActivity(QbankReciteCollectActivity.class, collectIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收藏列表", collect.getQbank_title_tv().getText().toString());
        ReciteCollectListItemVo point = collect.getReciteCollectAdapter().getData().get(0);
        assertEquals("资产的定义", point.getThreePointName());

        // The item listener is called directly with a null view, so it must work without the
        // clicked view.
        collect.getReciteCollectAdapter().getOnItemClickListener().onItemClick(collect.getReciteCollectAdapter(), null, 0);
        Intent pageIntent = shadowOf(collect).getNextStartedActivity();
        // The page intent must carry the point id of the tapped collected item.
        assertEquals(7101, pageIntent.getIntExtra("QBANK_AI_POINT_ID", 0));
        QbankRecitePageActivity page = Robolectric.buildActivity(QbankRecitePageActivity.class, pageIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1", ((TextView) page.findViewById(R.id.tv_part)).getText().toString());

        // The tap writes through to the server: after idling, entry 9001's whetherCollect is 0 and
        // a toast confirms it.
        page.findViewById(R.id.iv_collect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, flag("9001", "whetherCollect"));
        assertEquals("收藏已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberedEntryIsUnrememberedFromItsPage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QbankRecitePageActivity.class)
                .putExtra("QBANK_RECITE_PAGE_TYPE", 2)
                .putExtra("QBANK_AI_POINT_ID", 7102);
        QbankRecitePageActivity page = Robolectric.buildActivity(QbankRecitePageActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = page.findViewById(R.id.tv_recite_btn_text);
        assertEquals(page.getString(R.string.qbank_recite_cancel_rember), button.getText().toString());

        // Clicking the button on a remembered page clears whetherRember on entry 9002 and switches
        // the label back to the remember text.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, flag("9002", "whetherRember"));
        assertEquals(page.getString(R.string.qbank_recite_rember), button.getText().toString());
    }

    @Test
    public void pointsWithoutRememberedEntriesShowTheEmptyView() {
        // Opening in remember type with only point 633 yields no items.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QbankReciteCollectActivity.class)
                .putExtra(QbankReciteCollectActivity.Companion.getKeyReciteListType(), QbankReciteCollectActivity.Companion.getRemberType())
                .putExtra("QBANK_AI_POINT_IDS", "633");
        QbankReciteCollectActivity collect = Robolectric.buildActivity(QbankReciteCollectActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已牢记", collect.getQbank_title_tv().getText().toString());
        assertEquals(0, collect.getReciteCollectAdapter().getData().size());
        // The data list is empty while getItemCount is 1; that extra row is the empty view.
        assertEquals(1, collect.getReciteCollectAdapter().getItemCount());
    }
}
