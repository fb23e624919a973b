/*
 * Shows a screen titled 我的简历 with one button that leads to ResumeActivity. Before the view is
 * built, it runs PrivacyCheckHelper.check with the current user id. The button's click handler is
 * set in initDataAfterView, and initListener stays empty. A click opens ResumeActivity only when a
 * network connection is available, then closes this screen.
 */
package com.evdanix.recruit.ui.resume.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.frame.AccountManager;
import com.evdanix.library.duia_utils.NetworkUtils2;
import com.evdanix.recruit.R;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.view.TitleView;

public class TipResumeActivity extends DActivity implements BaseUiListeners.ClickListener {

    private TitleView title_view;
    private TextView tv_create_resume;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.recruit_activity_resume_tip_layout;
    }

    @Override
    public void initDataBeforeView() {
        // The user id is cast to int for the privacy check.
        PrivacyCheckHelper.check(this, (int) AccountManager.getUserId());
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        title_view = FBIA(R.id.title_view);
        tv_create_resume = FBIA(R.id.tv_create_resume);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        title_view.setLeftImageView(R.drawable.recruit_v3_0_title_back_img_black,
                new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setMiddleTitle("我的简历", 18, R.color.cl_333333);

        // The button background is built in code as a rounded shape filled with recruit_cl_core.
        tv_create_resume.setBackground(StringUtils2.getRoundBackground(5, R.color.recruit_cl_core));

    }

    @Override
    public void initDataAfterView() {
        ViewClickHelper.setOnClickListener(tv_create_resume, this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_create_resume) {
            // Without a network connection, a centered toast is shown and this screen stays open.
            if(NetworkUtils2.isNetworkAvailable(this)) {
                Intent intent = new Intent(this, ResumeActivity.class);
                startActivity(intent);
                // Finishing here means that going back from ResumeActivity doesn't return to this
                // screen.
                finish();
            } else {
                ToastHelper.showCenterToast("网络连接异常，请检查您的网络");
            }

        }
    }
}
