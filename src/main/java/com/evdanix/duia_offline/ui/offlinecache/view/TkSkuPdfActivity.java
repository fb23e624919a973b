/*
 * Lists the finished PDFs of one sku by title and opens the tapped one through the question bank.
 * The sku name and id come from the launching intent before the view is built, and the title bar
 * shows the name. After the view, a single database query supplies both the shown titles and the
 * rows that a click reads.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdanix.duia_offline.R;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.manager.TextDownDbManager;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 某 sku 已下完的错题 PDF（已缓存列表 cacheType 5 打开）；点一项由题库打开这个 PDF
 */
public class TkSkuPdfActivity extends DActivity {
    private TitleView titleView;
    private ListView listView;
    private String skuName;
    private int skuId;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_tk_sku_pdf;
    }

    @Override
    public void initDataBeforeView() {
        skuName = getIntent().getStringExtra("skuName");
        // Without an skuId extra the id is 0, and the query then looks for rows stored under sku
        // 0.
        skuId = getIntent().getIntExtra("skuId", 0);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = FBIA(R.id.title_view);
        listView = FBIA(R.id.lv_pdf);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.cl_ffffff)
                .setMiddleTv(skuName, R.color.cl_333333)
                .setLeftImageView(R.drawable.offline_title_back, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initDataAfterView() {
        // Selects rows of this sku with downType 4 and downState 1. The query runs on the calling
        // thread.
        List<TextDownBean> pdfs = TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.SkuId.eq(skuId), TextDownBeanDao.Properties.DownType.eq(4),
                        TextDownBeanDao.Properties.DownState.eq(1)).list();
        // titles is filled in the same order as pdfs, so one list position indexes both.
        List<String> titles = new ArrayList<>();
        for (TextDownBean pdf : pdfs) {
            titles.add(pdf.getTitle());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // The clicked position picks the row whose file path and title are passed to openQbankPdf.
        // Both callbacks are empty, so this page does nothing further on success or error.
        listView.setOnItemClickListener((parent, view, position, id) ->
                QbankTransferHelper.openQbankPdf(this, pdfs.get(position).getFilePath(), pdfs.get(position).getTitle(),
                        new QbankCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                            }

                            @Override
                            public void onError() {
                            }
                        }));
    }
}
