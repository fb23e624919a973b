/*
 * Hosts the class offline-cache screen: a pager of cache fragments whose set depends on the intent
 * flags, an indicator bar, and a title button that toggles edit mode. The activity keeps no
 * selection of its own. Entering and leaving edit mode, select-all and delete are all posted as
 * MyClassRecordEventBean codes on the event bus for the fragments to act on. Codes 6 and 7 come
 * back to update the select-all label. The intent extras must be read in initDataBeforeView before
 * initView builds the title and the fragments from them.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.duia_offline.ui.offlinecache.adapter.MyClassCachePagerAdapter;
import com.evdanix.duia_offline.ui.offlinecache.view.MyCwareFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.MyTBookFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.TkPdfFragment;
import com.evdanix.frame.AppEnvironment;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.view.NoScrollViewPager;
import com.evdanix.tool_core.view.TitleView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyClassCacheActivity extends DActivity {
    private NoScrollViewPager viewPager;
    private FixedIndicatorView indicatorView;
    private TitleView titleView;
    private LinearLayout bottomLayout;
    private TextView selectAllText;
    private TextView deleteText;

    /**
     * Never null after initDataBeforeView, which replaces a missing id.
     */
    private String classId;
    private int classType;
    private String classImg;
    private boolean isMockCWare = false;//是否是模考大赛
    private boolean isExchangePdf = false;//是否是电子教材
    private boolean isTeacherPdf = false;//是否是佳课有约
    /**
     * Each pair holds a tab label and its fragment. The list order is the pager index, which
     * onDeleteClick uses to find the current page's label.
     */
    List<Pair<String, Fragment>> fragmentList = new ArrayList<>();

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_banji_offline_cache;
    }

    @Override
    public void initDataBeforeView() {
        classId = getIntent().getStringExtra("classId");
        classType = getIntent().getIntExtra("classType", 0);
        classImg = getIntent().getStringExtra("classImg");
        isMockCWare = getIntent().getBooleanExtra("isMockCWare", false);
        isTeacherPdf = getIntent().getBooleanExtra("isTeacherPdf", false);
        isExchangePdf = getIntent().getBooleanExtra("isExchangePdf", false);
        if (!StringUtils2.isNotEmpty(classId)) {
            classId = "";
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        indicatorView = FBIA(R.id.view_indicator);
        viewPager = FBIA(R.id.viewPager);
        titleView = FBIA(R.id.title_view);
        bottomLayout = FBIA(R.id.ll_bottom_layout);
        selectAllText = FBIA(R.id.tv_select_all);
        deleteText = FBIA(R.id.tv_delete);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        String title;
        // The flags are checked teacher first, then mock, then e-book, for both the title and the
        // fragments added below. Only the teacher variant keeps the indicator and its separators
        // visible, since it has two pages.
        if (isMockCWare || isExchangePdf || isTeacherPdf) {
            title = isTeacherPdf ? "佳课有约缓存" : isMockCWare ? "模考大赛缓存" : "电子书教材缓存";
            if (!isTeacherPdf) {
                indicatorView.setVisibility(View.GONE);
                FBIA(R.id.v_offline_replace).setVisibility(View.INVISIBLE);
                FBIA(R.id.second_line).setVisibility(View.INVISIBLE);
                FBIA(R.id.v_offline_replace2).setVisibility(View.INVISIBLE);
            }
        } else {
            title = getString(R.string.offline_my_class_cache_title);
        }
        titleView.setBgColor(R.color.cl_ffffff)
                .setMiddleTv(title, R.color.cl_333333)
                .setLeftImageView(R.drawable.offline_title_back, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightTv(getString(R.string.offline_cache_modify), R.color.offline_topic_cl, 14,
                        16, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The right-hand text doubles as the edit-mode flag. Cancel means editing,
                        // so a click exits; modify means not editing, so a click enters.
                        if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
                            //取消
                            exitEditMode();
                        } else if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_modify))) {
                            enterEditMode();
                        }

                    }
                });
        indicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(StringUtils2.getResColor(R.color.cl_333333), StringUtils2.getResColor(R.color.cl_999999)));
        ColorBar slidebar = new ColorBar(getApplicationContext(), StringUtils2.getResColor(R.color.offline_indicator_cl), StringUtils2.dip2px(2.0F));
        slidebar.setWidth(StringUtils2.dip2px(40.5f));
        // There are at most four pages (record, courseware, book, PDF), so a limit of four keeps
        // every page alive and none loses its state while switching.
        viewPager.setOffscreenPageLimit(4);
        indicatorView.setScrollBar(slidebar);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        // Cleared first so that running initView again does not stack duplicate pages.
        fragmentList.clear();
        MyClassRecordFragment recordFragment = new MyClassRecordFragment();
        Bundle recordBundle = new Bundle();
        // Each fragment gets its own Bundle. The exception is the teacher case below, where
        // recordFragment and teacherFragment share teacherPdfBundle.
        recordBundle.putInt("classId", Integer.parseInt(classId));
        recordBundle.putString("classImg", classImg);

        MyCwareFragment myCwareFragment = new MyCwareFragment();
        Bundle cwareBundle = new Bundle();
        // The courseware page gets a class id only when one was given; it always gets the mock
        // flag.
        if (StringUtils2.isNotEmpty(classId)) {
            cwareBundle.putInt("classId", Integer.parseInt(classId));
        }
        cwareBundle.putBoolean("isMockCWare", isMockCWare);
        myCwareFragment.setArguments(cwareBundle);

        MyTBookFragment myTBookFragment = new MyTBookFragment();
        Bundle tBookBundle = new Bundle();
        tBookBundle.putInt("classId", Integer.parseInt(classId));
        tBookBundle.putInt("classType", classType);
        tBookBundle.putBoolean("isExchangePdf", isExchangePdf);
        myTBookFragment.setArguments(tBookBundle);


        TkPdfFragment tkPdfFragment = new TkPdfFragment();
        Bundle pdfBundle = new Bundle();
        pdfBundle.putInt("only_id", Integer.parseInt(classId));
        pdfBundle.putInt("only_type", 5);
        tkPdfFragment.setArguments(pdfBundle);

        MyCwareFragment teacherFragment = new MyCwareFragment();
        Bundle teacherPdfBundle = new Bundle();
        teacherPdfBundle.putBoolean("isTeacherPdf", isTeacherPdf);
        teacherFragment.setArguments(teacherPdfBundle);

        // Teacher mode shows a record page and a teacher courseware page. Mock and e-book modes
        // each show a single page. Otherwise record and courseware are always shown. The book page
        // is added only when the frame callback exists and reports isShowBook. The PDF page is
        // added except for app types 6, 7 and 46.
        if(isTeacherPdf){
            recordFragment.setArguments(teacherPdfBundle);
            fragmentList.add(new Pair<String, Fragment>("", recordFragment));
            fragmentList.add(new Pair<String, Fragment>("", teacherFragment));
        }else if (isMockCWare) {
            fragmentList.add(new Pair<String, Fragment>("", myCwareFragment));
        } else if (isExchangePdf) {
            fragmentList.add(new Pair<String, Fragment>("", myTBookFragment));
        } else {
            recordFragment.setArguments(recordBundle);
            fragmentList.add(new Pair<String, Fragment>("", recordFragment));
            fragmentList.add(new Pair<String, Fragment>("", myCwareFragment));
            if (OfflineFrameHelper.getInstance().getCallBack() != null
                    && OfflineFrameHelper.getInstance().getCallBack().isShowBook()) {
                fragmentList.add(new Pair<String, Fragment>("", myTBookFragment));
            }
            if (AppEnvironment.getAppType() != 6 && AppEnvironment.getAppType() != 7 && AppEnvironment.getAppType() != 46) {
                fragmentList.add(new Pair<String, Fragment>("", tkPdfFragment));
            }
        }

        // Set only after fragmentList is complete, so the adapter sees the final page set.
        indicatorViewPager.setAdapter(new MyClassCachePagerAdapter(this, getSupportFragmentManager(), fragmentList));
    }

    @Override
    public void initDataAfterView() {

    }


    @Override
    public void initListener() {
        ViewClickHelper.setOnClickListener(selectAllText, this);
        ViewClickHelper.setOnClickListener(deleteText, this);

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_select_all) {
            onSelectAllClick();
        } else if (viewId == R.id.tv_delete) {
            onDeleteClick();
        }

    }

    /**
     * Mock and e-book modes each have a single page and post fixed codes, 9 and 10. The other
     * modes look up the label paired with the pager's current index and post a code chosen from
     * it. A label that fails StringUtils2.isNotEmpty stops the method with nothing posted.
     */
    public void onDeleteClick() {
        if (isMockCWare) {
            EventBusHelper.post(new MyClassRecordEventBean(9));
        } else if (isExchangePdf) {
            EventBusHelper.post(new MyClassRecordEventBean(10));
        } else if (isTeacherPdf && viewPager != null && fragmentList != null && fragmentList.size() > 0) {
            int currentItem = viewPager.getCurrentItem();
            String deleteTag = fragmentList.get(currentItem).first;
            if (!StringUtils2.isNotEmpty(deleteTag)) {
                return;
            }
            if ("".equals(deleteTag)) {
                EventBusHelper.post(new MyClassRecordEventBean(8));
            } else if ("".equals(deleteTag)) {
                EventBusHelper.post(new MyClassRecordEventBean(9));
            }
        } else {
            if (viewPager != null && fragmentList != null && fragmentList.size() > 0) {
                int currentItem = viewPager.getCurrentItem();
                String deleteTag = fragmentList.get(currentItem).first;
                if (!StringUtils2.isNotEmpty(deleteTag)) {
                    return;
                }
                if ("".equals(deleteTag)) {
                    EventBusHelper.post(new MyClassRecordEventBean(8));
                } else if ("".equals(deleteTag)) {
                    EventBusHelper.post(new MyClassRecordEventBean(9));
                } else if ("".equals(deleteTag)) {
                    EventBusHelper.post(new MyClassRecordEventBean(10));
                } else if ("".equals(deleteTag)) {
                    EventBusHelper.post(new MyClassRecordEventBean(11));
                }
            }
        }
    }

    public void onSelectAllClick() {
        // The label text is the select state. One label posts code 3 and the other posts code 5,
        // and each swaps the label so the next click does the opposite.
        if (selectAllText.getText().toString().equals("")) {
            EventBusHelper.post(new MyClassRecordEventBean(3));
            selectAllText.setText("");
        } else {
            EventBusHelper.post(new MyClassRecordEventBean(5));
            selectAllText.setText("");
        }
    }

    /**
     * Swiping and indicator clicks are disabled while editing so the page cannot change under a
     * selection. Code 2 tells the listeners to enter edit mode.
     */
    public void enterEditMode() {
        titleView.setRightTvStr(getString(R.string.offline_cache_cancel));
        bottomLayout.setVisibility(View.VISIBLE);
        viewPager.setScroll(false);
        indicatorView.setItemClickable(false);
        EventBusHelper.post(new MyClassRecordEventBean(2));
    }

    /**
     * Resets the select-all label first so the next edit session starts from the unselected label.
     * It then restores paging and posts code 1.
     */
    public void exitEditMode() {
        selectAllText.setText("");
        titleView.setRightTvStr(getString(R.string.offline_cache_modify));
        bottomLayout.setVisibility(View.GONE);
        viewPager.setScroll(true);
        indicatorView.setItemClickable(true);
        EventBusHelper.post(new MyClassRecordEventBean(1));
    }

    @Override
    public void onBackPressed() {
        // Back while editing only leaves edit mode; the screen closes on the next back.
        if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
            //取消
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    //更新全选text
    public void updateSelectAllText(boolean isAllSelected) {
        // Ignored unless the bottom bar is visible, which only happens between enterEditMode and
        // exitEditMode.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            String updateText = isAllSelected
                    ? ""
                    : "";
            selectAllText.setText(updateText);
        }

    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(MyClassRecordEventBean model) {
        // Codes 6 and 7 arrive on the main thread and reset the select-all label. All other codes
        // are ignored here.
        switch (model.getState()) {
            case 6:
                selectAllText.setText("");
                break;
            case 7:
                selectAllText.setText("");
                break;
            default:
                break;

        }
    }
}
