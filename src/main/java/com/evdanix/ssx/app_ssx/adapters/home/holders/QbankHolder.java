/*
 * Binds the home question-bank section from a QbankBean: a list of past virtual tests inside a
 * background panel, and a two-column chapter grid with its label. The constructor looks up the
 * views, sets the layout managers once and wires the free question-bank link. bindQbank runs on
 * each bind, toggling visibility from list emptiness and installing new adapters for both lists.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.adapters.home.QbankChapterAdapter;
import com.evdanix.ssx.app_ssx.adapters.home.QbankVirtualTestAdapter;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.QbankBean;
import com.umeng.analytics.MobclickAgent;

public class QbankHolder extends AbsHolder {
    private ConstraintLayout testBg;
    private TextView freeQbankView;
    private TextView testLabel;
    private TextView chapterLabel;
    private RecyclerView historyTestList;
    private RecyclerView chaptersList;
    private QbankVirtualTestAdapter virtualTestAdapter;
    private QbankChapterAdapter chapterAdapter;

    public QbankHolder(View view) {
        super(view);
        testBg = view.findViewById(R.id.ssx_home_cl_qbank_test_bg);
        freeQbankView = view.findViewById(R.id.ssx_tv_free_qbank);
        testLabel = view.findViewById(R.id.ssx_home_qbank_test_label);
        chapterLabel = view.findViewById(R.id.ssx_home_qbank_chapter_label);
        historyTestList = view.findViewById(R.id.rv_home_qbank_history_test);
        chaptersList = view.findViewById(R.id.rv_home_qbank_chapters);
        historyTestList.setLayoutManager(new LinearLayoutManager(historyTestList.getContext(), LinearLayoutManager.VERTICAL, false));
        chaptersList.setLayoutManager(new GridLayoutManager(chaptersList.getContext(), 2));
        // The click records two analytics events and then hands off to
        // QbankTransferHelper.toHomePage.
        SsxLoginHelper.setThrottleClick(freeQbankView,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(freeQbankView.getContext(), "sytiku");
                MobclickAgent.onEvent(freeQbankView.getContext(), "sy_yt_more");
                QbankTransferHelper.toHomePage();
            }
        });
    }

    public void bindQbank(Context context, QbankBean bean) {

        // A null or empty test list hides the whole test panel, including the test list inside it.
        if (bean.getJmyt() == null || bean.getJmyt().size() == 0) {
            testBg.setVisibility(View.GONE);
        } else {
            testBg.setVisibility(View.VISIBLE);
        }
        // Only the chapter label is toggled here; the chapter grid itself stays visible and simply
        // has no rows when the list is empty.
        if (bean.getChapter() == null || bean.getChapter().size() == 0) {
            chapterLabel.setVisibility(View.GONE);
        } else {
            chapterLabel.setVisibility(View.VISIBLE);
        }
        // Both adapters are rebuilt on every bind and get the lists exactly as returned, null
        // included, so each adapter must cope with null.
        chapterAdapter = new QbankChapterAdapter(context, bean.getChapter());
        chaptersList.setAdapter(chapterAdapter);
        virtualTestAdapter = new QbankVirtualTestAdapter(context, bean.getJmyt());
        // The percentage data goes to the test adapter before the adapter is attached to the list.
        virtualTestAdapter.setRates(bean.getPercentage());
        historyTestList.setAdapter(virtualTestAdapter);
    }

    @Override
    public void fillViews(Context context, Object data) {
        bindQbank(context, (QbankBean) data);
    }
}
