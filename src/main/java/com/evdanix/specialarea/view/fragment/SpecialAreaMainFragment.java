/*
 * Shows the current sku's zone content. onHostResume, called by the host, sets the views from
 * SpecialAreaHelper's VIP flag; for VIP users it fetches the content and stores it. showList
 * rebuilds the list for the selected tab. Each row's click, like the shop button, goes out through
 * send as a broadcast limited to the app's own package.
 */
package com.evdanix.specialarea.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdanix.specialarea.SpecialAreaHelper;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 专区主页：VIP 用户在"课程""题库"两个标签下看到本 sku 专区的课与试卷，点一项时广播给 app
 * （SAReceiver）去播放或作答；不是 VIP 时只有去选课中心的按钮（intent_go_shop）
 */
public class SpecialAreaMainFragment extends Fragment {

    private TabLayout tabs;
    private LinearLayout list;
    private TextView goShop;
    /**
     * Last content fetched; null until a fetch succeeds, and kept when a later fetch fails.
     */
    private SpecialVideoAndQuestionBean content;

    public static SpecialAreaMainFragment newInstance() {
        return new SpecialAreaMainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sa_fragment_special_area_main, container, false);
        tabs = view.findViewById(R.id.sa_tabs);
        list = view.findViewById(R.id.sa_list);
        goShop = view.findViewById(R.id.sa_go_shop);
        tabs.addTab(tabs.newTab().setText("课程"));
        tabs.addTab(tabs.newTab().setText("题库"));
        // The listener is added after both tabs, so the automatic selection of the first tab fires
        // nothing; the fetch runs showList instead.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        goShop.setOnClickListener(v -> send("com.evdanix.specialarea.intent_go_shop", null, null));
        return view;
    }

    /** 宿主页回到前台：VIP 状态可能已变（刚买过），重新取专区内容 */
    public void onHostResume() {
        // The host may call this before the view exists or after it is gone, and the view fields
        // are only set in onCreateView.
        if (getView() == null) {
            return;
        }
        boolean vip = SpecialAreaHelper.isSkuVip();
        goShop.setVisibility(vip ? View.GONE : View.VISIBLE);
        tabs.setVisibility(vip ? View.VISIBLE : View.GONE);
        list.setVisibility(vip ? View.VISIBLE : View.GONE);
        if (!vip) {
            return;
        }
        // A logged-out user is sent as id 0.
        int userId = SpecialAreaHelper.getUserInfo() == null ? 0 : SpecialAreaHelper.getUserInfo().getUserId();
        KeTangApiClient.getInstance().getApi().getAreaContent(SpecialAreaHelper.getSku(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // State 0 counts as success. The view is checked again because the reply
                    // arrives later, when the fragment may have lost its view. Errors are dropped,
                    // so the old list stays.
                    if (result.getState() == 0 && result.getData() != null && getView() != null) {
                        content = result.getData();
                        showList();
                    }
                }, throwable -> {
                }).isDisposed();
    }

    private void showList() {
        // Cleared first so switching tabs or fetching again never appends to the old rows.
        list.removeAllViews();
        if (content == null) {
            return;
        }
        // Position 0 is "课程", the first tab added; any other position shows the papers.
        if (tabs.getSelectedTabPosition() == 0) {
            for (SpecialVideoAndQuestionBean.AppCourseDtosBean course : content.getAppCourseDtos()) {
                // The lambda keeps this course, so each row sends its own bean.
                addItem(course.getCourseName(), v -> send("com.evdanix.specialarea.intent_video", "special_area_extra_video", course));
            }
        } else {
            for (SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean paper : content.getPapers()) {
                addItem(paper.getParamD(), v -> send("com.evdanix.specialarea.intent_qbank", "special_area_extra_qbank", paper));
            }
        }
    }

    private void addItem(String title, View.OnClickListener listener) {
        TextView item = (TextView) getLayoutInflater().inflate(R.layout.sa_item_special_area, list, false);
        item.setText(title);
        item.setOnClickListener(listener);
        list.addView(item);
    }

    /** 专区的请求都交给 app 的 SAReceiver */
    private void send(String action, String key, Serializable extra) {
        // setPackage keeps the broadcast inside the app's own package.
        Intent intent = new Intent(action).setPackage(requireContext().getPackageName());
        // The shop button passes no key, so its broadcast carries no extra.
        if (key != null) {
            intent.putExtra(key, extra);
        }
        requireContext().sendBroadcast(intent);
    }
}
