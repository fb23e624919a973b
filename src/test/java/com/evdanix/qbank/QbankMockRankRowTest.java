/*
 * Binds mock-ranking rows through QbankMockRankListShareAdapter outside any list. Two rows are
 * parsed from JSON and set as the adapter's data, then view holders are created on a FrameLayout
 * parent in a bare Activity and bound by position. The rows show the padded place, name, mm:ss
 * time, score, and the location mark for the signed-in user only. A second test checks that
 * UrlHelper.buildUrl returns an already-encoded picture address unchanged.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbank.adpater.report.QbankMockRankListShareAdapter;
import com.evdanix.qbank.bean.report.MockRankBean;
import com.evdanix.qbank.utils.UrlHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.MiscTestEnvironment;


/**
 * A row of the mock-contest ranking shared as an image: the place with a leading zero, the name,
 * the time taken and the score; only the signed-in user's own row carries the location mark.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankMockRankRowTest {

    @Test
    public void rowShowsPlaceTimeAndScoreAndMarksOwnRow() throws Exception {
        // Id 7001 is the first row's userId, so that row is the one marked as the user's own.
        MiscTestEnvironment.signIn(7001);
        Activity activity = Robolectric.setupActivity(Activity.class);
        MockRankBean bean = new Gson().fromJson("{\"allRanking\":["
                + "{\"ranking\":5,\"userId\":7001,\"userName\":\"小林\",\"score\":88.5,\"totalTime\":754},"
                + "{\"ranking\":6,\"userId\":7002,\"userName\":\"小周\",\"score\":80,\"totalTime\":900}]}", MockRankBean.class);
        QbankMockRankListShareAdapter adapter = new QbankMockRankListShareAdapter();
        // The rows are copied into a List<Object> because that is the element type setNewData
        // takes here.
        List<Object> rows = new ArrayList<>(bean.getAllRanking());
        adapter.setNewData(rows);
        FrameLayout parent = new FrameLayout(activity);

        BaseViewHolder own = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(own, 0);
        // Place 5 is padded to "05".
        assertEquals("05", ((TextView) own.getView(R.id.tv_rank)).getText().toString());
        assertEquals("小林", ((TextView) own.getView(R.id.tv_nickname)).getText().toString());
        // 754 seconds is 12 minutes 34 seconds, shown as "12:34".
        assertEquals("12:34", ((TextView) own.getView(R.id.tv_time)).getText().toString());
        assertEquals("88.5分", ((TextView) own.getView(R.id.tv_grade)).getText().toString());
        assertEquals(View.VISIBLE, own.getView(R.id.iv_location).getVisibility());

        BaseViewHolder other = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(other, 1);
        // The score 80 is shown without a decimal part, while 88.5 keeps its fraction.
        assertEquals("80分", ((TextView) other.getView(R.id.tv_grade)).getText().toString());
        assertEquals(View.GONE, other.getView(R.id.iv_location).getVisibility());
        // Signs out at the end of the test.
        MiscTestEnvironment.signIn(0);
    }

    @Test
    public void aPictureAddressKeepsItsQueryAndEscapes() {
        // The path is already percent-encoded and the query has two parameters, so an unchanged
        // result shows neither was re-encoded nor dropped.
        String head = "http://tu.test.site.example/avatars/%E5%A4%B4.png?w=80&h=80";
        assertEquals(head, UrlHelper.buildUrl(head));
    }
}
