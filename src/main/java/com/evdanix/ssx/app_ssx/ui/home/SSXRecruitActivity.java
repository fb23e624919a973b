/*
 * Hosts RecruitFragment in its own screen, adding it only when the container is still empty so a
 * recreated activity keeps the restored fragment. It listens on EventBus while alive and preloads
 * recruit data when a login completes; the back bar closes it.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.evdanix.recruit.ui.home.RecruitFragment;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.utils.RecruitHelper;
import com.evdanix.ssx.lib_common.ssx.event.LoginStateEvent;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SSXRecruitActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.ssx_activity_recruit;
    }

    @Override
    public void initView() {
        initImmersionBar(R.color.ssx_white);
        // Registered before the early return below, so a recreated activity also listens;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // A restored fragment is already in the container after recreation; adding another would
        // stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_recruit_root) != null) {
            return;
        }
        RecruitFragment recruitFragment = new RecruitFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_recruit_root, recruitFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (R.id.ssx_bar_back == v.getId()) {
            onBackPressed();
        }
    }

    /** 登录流程通知 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(LoginStateEvent event) {
        // Only state 1 triggers the preload; other login states are ignored.
        if (1 == event.getState()) {
            RecruitHelper.getInstance().preloadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
