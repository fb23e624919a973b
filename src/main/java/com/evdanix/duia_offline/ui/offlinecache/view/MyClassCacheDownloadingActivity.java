/*
 * Shows unfinished courseware downloads of one kind as plain text rows. The intent flags, read
 * once before the view is built, pick the download types. refresh then filters the task store by
 * those types and rebuilds the list, first when the view is ready and again on each courseware
 * download event.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdanix.duia_offline.R;
import com.evdanix.textdown.download.courseware.CoursewareDownEvent;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.manager.TextDownTaskStore;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.view.TitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存中的课件（缓存中列表各项打开）：未下完的课件任务与进度。课件 downType 0、1，isMockCWare 2，
 * isExchangePdf 3，isTkPdf 4，isTeacherPdf 6
 */
public class MyClassCacheDownloadingActivity extends DActivity {
    private TitleView titleView;
    private ListView listView;
    /**
     * Filled once in initDataBeforeView and only read afterwards; refresh depends on it being set
     * first.
     */
    private final List<Integer> downTypes = new ArrayList<>();

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_tk_sku_pdf;
    }

    @Override
    public void initDataBeforeView() {
        // The flags are checked in this order and the first true one wins; with none set, both
        // courseware types 0 and 1 are shown.
        if (getIntent().getBooleanExtra("isMockCWare", false)) {
            downTypes.add(2);
        } else if (getIntent().getBooleanExtra("isExchangePdf", false)) {
            downTypes.add(3);
        } else if (getIntent().getBooleanExtra("isTkPdf", false)) {
            downTypes.add(4);
        } else if (getIntent().getBooleanExtra("isTeacherPdf", false)) {
            downTypes.add(6);
        } else {
            downTypes.add(0);
            downTypes.add(1);
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = FBIA(R.id.title_view);
        listView = FBIA(R.id.lv_pdf);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.cl_ffffff)
                .setMiddleTv(getString(R.string.offline_cache_downloading_title), R.color.cl_333333)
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
        refresh();
    }

    /**
     * Delivered on the main thread, so refresh may touch the list view directly; each event
     * rebuilds the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoursewareDownEvent event) {
        refresh();
    }

    private void refresh() {
        List<String> rows = new ArrayList<>();
        for (TextDownTaskInfo task : TextDownTaskStore.getInstance().queryAll()) {
            if (!downTypes.contains(task.getDownType())) continue;
            // Uses long arithmetic: 512 of 2048 gives 25. A total of 0 shows 0% instead of
            // dividing by zero.
            int percent = task.getTotalLength() > 0 ? (int) (task.getCurrentLength() * 100 / task.getTotalLength()) : 0;
            rows.add(task.getFileName() + "  " + percent + "%");
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
